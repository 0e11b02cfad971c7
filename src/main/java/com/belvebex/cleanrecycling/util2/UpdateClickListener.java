/*
 * Confirm button of the update dialog. It dismisses that dialog and opens the progress dialog with
 * the same type. Type 2 is passed through so the progress dialog also hides its cancel button, and
 * any other type is sent as 1.
 */
package com.belvebex.cleanrecycling.util2;

import android.app.Dialog;
import android.view.View;

class UpdateClickListener implements View.OnClickListener {
    final UpdateManager manager;
    private final int updateType;
    private final Dialog dialog;

    UpdateClickListener(UpdateManager manager, Dialog dialog, int updateType) {
        this.manager = manager;
        this.dialog = dialog;
        this.updateType = updateType;
    }

    public void onClick(View view) {
        dialog.dismiss();
        if(updateType == 2){
            manager.showProgressDialog(2);
        }else
            manager.showProgressDialog(1);
    }
}
