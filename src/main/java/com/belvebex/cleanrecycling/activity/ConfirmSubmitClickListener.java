/*
 * Confirms an appointment from the dialog. It closes confirmDialog, disables actionLayout and
 * calls submitAppointment; SubmitRecoveryCallback enables the layout again on the reply or on an
 * error.
 */
package com.belvebex.cleanrecycling.activity;

import android.view.View;

class ConfirmSubmitClickListener implements View.OnClickListener {

    final PostRecoveryActivity activity;

    ConfirmSubmitClickListener(PostRecoveryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.confirmDialog.cancel();
        activity.actionLayout.setEnabled(false);
        if (activity.currentActivity() != null) {
            activity.submitAppointment(activity.currentActivity());
        } else activity.submitAppointment(activity);
    }
}
