/*
 * Cancel button of the address delete dialog: it only closes the activity's deleteDialog and
 * deletes nothing.
 */
package com.belvebex.cleanrecycling.activity;

import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {

	final MyAddressActivity activity;
	DismissDialogClickListener(MyAddressActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.deleteDialog.cancel();
	}
	
}
