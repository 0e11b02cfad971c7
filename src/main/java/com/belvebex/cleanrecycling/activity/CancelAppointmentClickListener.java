/*
 * On click, closes the activity's cancel dialog and sends a GET to OrderInfoCommit.do with the
 * order id and postType "01". The reply goes to a CancelAppointmentCallback that holds this
 * listener to reach the activity.
 */
package com.belvebex.cleanrecycling.activity;

import android.view.View;

import com.belvebex.cleanrecycling.global.AppConfig;
import com.belvebex.cleanrecycling.net.HttpClient;

import java.util.HashMap;
import java.util.Map;

class CancelAppointmentClickListener implements View.OnClickListener {

	OdreDetailActivity activity;

	CancelAppointmentClickListener(OdreDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The dialog is closed before the request is sent, so it is gone whether or not the cancel
		// then succeeds.
		activity.cancelDialog.cancel();

		String requestUrl = AppConfig.baseUrl + "OrderInfoCommit.do";
		Map<String, String> params = new HashMap<String, String>();
		params.put("orderId", activity.orderId);
		params.put("postType", "01");// 取消预约
		HttpClient.newGetRequest().url(requestUrl)
				.params(params).build()
				.execute(new CancelAppointmentCallback(this, activity));
	}

}
