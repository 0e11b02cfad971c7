/*
 * Keeps MainActivity.drawerOpen in step with the drawer and switches headerView's background
 * between two color resources as the drawer fully opens or closes. Slide and state-change events
 * are ignored.
 */
package com.belvebex.cleanrecycling;

import android.support.v4.widget.DrawerLayout;
import android.view.View;

class MainDrawerListener implements DrawerLayout.DrawerListener{
    final MainActivity activity;

    MainDrawerListener(MainActivity activity){
        this.activity=activity;
    }

    @Override
    public void onDrawerClosed(View view){
        this.activity.headerView.setBackgroundColor(this.activity.getResources().getColor(R.color.default_green));
        // Updated only when the drawer has settled closed, not while it is sliding.
        this.activity.drawerOpen=false;
    }

    @Override
    public void onDrawerOpened(View view){
        this.activity.headerView.setBackgroundColor(this.activity.getResources().getColor(R.color.c_d2efbf));
        this.activity.drawerOpen=true;
    }

    @Override
    public void onDrawerSlide(View view,float slideOffset){
    }

    @Override
    public void onDrawerStateChanged(int newState){
    }
}
