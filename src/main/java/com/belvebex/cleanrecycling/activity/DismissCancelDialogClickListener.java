package com.belvebex.cleanrecycling.activity;

import android.view.View;

/**
 * Closes the cancel dialog without sending any request.
 */
class DismissDialogClickListener2 implements View.OnClickListener {

	OdreDetailActivity activity;

	DismissDialogClickListener2(OdreDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.cancelDialog.cancel();
	}

}
