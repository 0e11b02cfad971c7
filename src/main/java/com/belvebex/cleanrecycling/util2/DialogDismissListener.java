/*
 * Cancel button handler for an optional update dialog. It only dismisses the dialog, so no
 * download starts and UpdateManager's state is left unchanged.
 */
package com.belvebex.cleanrecycling.util2;

import android.app.Dialog;
import android.view.View;

class DialogDismissListener implements View.OnClickListener {
    final UpdateManager manager;
    private final Dialog dialog;

    DialogDismissListener(UpdateManager manager, Dialog dialog) {
        this.manager = manager;
        this.dialog = dialog;
    }

    public void onClick(View view) {
        dialog.dismiss();
    }
}
