/*
 * Confirm button of the exchange dialog: it closes the dialog and submits the exchange.
 */
package com.belvebex.cleanrecycling.activity;

import android.view.View;

class ExchangeConfirmClickListener implements View.OnClickListener {

	final CommodityexchangeActivity activity;
	ExchangeConfirmClickListener(CommodityexchangeActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.confirmDialog.cancel();
		// Disabled against repeat taps; ExchangeSubmitCallback re-enables it when a reply or an
		// error arrives.
		activity.actionLayout.setEnabled(false);
		if (activity.currentActivity() != null) {
			activity.submitExchange(activity.currentActivity());
		} else {
			activity.submitExchange(activity);
		}
	}
	
}
