/*
 * Cancel button on the download progress dialog. It dismisses the dialog and sets cancelled, which
 * DownloadThread checks after each written chunk to stop downloading.
 */
package com.belvebex.cleanrecycling.util2;

import android.view.View;

class PromptConfirmListener implements View.OnClickListener {
    final UpdateManager manager;

    PromptConfirmListener(UpdateManager manager) {
        this.manager = manager;
    }

    public void onClick(View view) {
        manager.progressDialog.dismiss();
        manager.cancelled = true;
    }
}
