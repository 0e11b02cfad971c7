/*
 * Keeps the quantity minus button in step with the quantity field. The button is active only while
 * the value is above 1, so it cannot take the quantity below 1.
 */
package com.belvebex.cleanrecycling.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.belvebex.cleanrecycling.R;
import com.belvebex.cleanrecycling.util2.DeviceUtil;

class QuantityTextWatcher implements TextWatcher {

	final UrlIntentDefault urlIntent;
	QuantityTextWatcher(UrlIntentDefault urlIntent){
		this.urlIntent = urlIntent;
	}
	
	@Override
	public void afterTextChanged(Editable s) {}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Empty or non-numeric text counts as 0, so the minus button is disabled.
		int value = DeviceUtil.parseIntSafe(s.toString());
		// For example, "2" enables the button with the selector background, while "1" or an empty
		// field disables it and shows the plain icon.
		if (value > 1) {
			urlIntent.minusView.setBackgroundResource(R.drawable.minus_selector_layout);
			urlIntent.minusView.setEnabled(true);
		} else {
			urlIntent.minusView.setBackgroundResource(R.drawable.ico_sl_jian);
			urlIntent.minusView.setEnabled(false);
		}
	}

}
