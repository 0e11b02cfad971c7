/*
 * Closes confirmDialog without submitting. actionLayout is left as it was, since only the confirm
 * path disables it.
 */
package com.belvebex.cleanrecycling.activity;

import android.view.View;

class DialogCancelListener implements View.OnClickListener {

    final PostRecoveryActivity activity;

    DialogCancelListener(PostRecoveryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.confirmDialog.cancel();
    }
}
