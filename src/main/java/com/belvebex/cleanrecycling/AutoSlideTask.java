/*
 * Runnable that sends message 0 to the fragment's slide handler to step the banner, but only while
 * bannerPager is non-null.
 */
package com.belvebex.cleanrecycling;

class AutoSlideTask implements Runnable{
    final MainFrament fragment;

    AutoSlideTask(MainFrament fragment){
        this.fragment=fragment;
    }

    @Override
    public void run(){
        if(this.fragment.bannerPager!=null){
            this.fragment.slideHandler.sendEmptyMessage(0);
        }
    }
}
