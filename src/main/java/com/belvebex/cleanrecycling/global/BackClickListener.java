/*
 * Click listener for the title bar's back view. It finishes its BaseActivity with the same
 * slide-out animation that the back key uses.
 */
package com.belvebex.cleanrecycling.global;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final BaseActivity activity;

    BackClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        activity.finishWithAnimation();
    }
}
