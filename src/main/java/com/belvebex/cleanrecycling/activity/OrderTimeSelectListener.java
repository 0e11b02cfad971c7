/*
 * Reacts to a date and time-slot pick in the wheel popup. A valid slot closes the popup and sends
 * an appointment-time change to OrderInfoCommit.do with postType "00", answered by
 * ChangeAppointmentCallback. A slot containing the dash placeholder only shows a toast.
 */
package com.belvebex.cleanrecycling.activity;

import com.belvebex.cleanrecycling.global.AppConfig;
import com.belvebex.cleanrecycling.net.HttpClient;
import com.belvebex.cleanrecycling.util2.MainThreadToast;
import com.belvebex.cleanrecycling.view.wheel.WheelSelectListener;

import java.util.HashMap;
import java.util.Map;

class OrderTimeSelectListener implements WheelSelectListener {

	OdreDetailActivity activity;

	OrderTimeSelectListener(OdreDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onOptionsSelect(int dateIndex, int slotIndex, int unused) {
		if (!activity.timeSlotList.get(dateIndex).get(slotIndex)
				.contains("—— —— ——")) {
			activity.datePopup.dismiss();

			String requestUrl = AppConfig.baseUrl + "OrderInfoCommit.do";
			Map<String, String> params = new HashMap<String, String>();
			params.put("orderId", activity.orderId);
			params.put("postType", "00");// 修改预约时间
			String dateLabel = activity.dateList.get(dateIndex);
			// Each date label must contain 周, because a label without it makes substring throw.
			// The part before it, shaped YYYY-MM-DD, is sent as YYYYMMDD.
			String datePart = dateLabel.substring(0, dateLabel.indexOf("周"));
			params.put("appointmentDate", datePart.replace("-", ""));
			params.put("appointmentTime", activity.timeSlotList.get(dateIndex)
					.get(slotIndex));
			HttpClient.newGetRequest().url(requestUrl)
					.params(params).build()
					.execute(new ChangeAppointmentCallback(this, activity));
		} else
			MainThreadToast.showToast("当前时间段无效");
	}

}
