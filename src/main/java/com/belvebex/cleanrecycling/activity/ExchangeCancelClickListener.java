/*
 * Cancel button of the exchange confirmation dialog: it closes confirmDialog and submits nothing,
 * so an exchange only starts from the confirm button.
 */
package com.belvebex.cleanrecycling.activity;

import android.view.View;

class ExchangeCancelClickListener implements View.OnClickListener {

	final CommodityexchangeActivity activity;
	ExchangeCancelClickListener(CommodityexchangeActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.confirmDialog.cancel();
	}
	
}
