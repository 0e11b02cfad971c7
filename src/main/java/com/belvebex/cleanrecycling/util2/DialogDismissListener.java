package com.belvebex.cleanrecycling.util2;

import android.app.Dialog;
import android.view.View;

class DialogDismissListener implements View.OnClickListener {
    final UpdateManager manager;
    private final Dialog dialog;

    DialogDismissListener(UpdateManager updatemanager, Dialog dialog) {
        manager = updatemanager;
        this.dialog = dialog;
    }

    public void onClick(View view) {
        dialog.dismiss();
    }
}
