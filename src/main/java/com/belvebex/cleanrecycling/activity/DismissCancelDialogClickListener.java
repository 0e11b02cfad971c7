/*
 * Click handler tied to one OdreDetailActivity: it cancels that activity's cancelDialog, so the
 * dialog must already exist when the click arrives.
 */
package com.belvebex.cleanrecycling.activity;

import android.view.View;

/**
 * Closes the cancel dialog without sending any request.
 */
class DismissCancelDialogClickListener implements View.OnClickListener {

	OdreDetailActivity activity;

	DismissCancelDialogClickListener(OdreDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.cancelDialog.cancel();
	}

}
