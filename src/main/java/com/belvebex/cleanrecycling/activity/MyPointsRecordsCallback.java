/*
 * Applies one page of points records to MyPointsActivity and shares its page counter with the
 * refresh and load-more listeners. Both pull indicators are ended first on every reply. Page 1
 * replaces the list and later pages append to it. A later page that fails or returns nothing moves
 * page back by one, so the next footer pull asks for the same page again.
 */
package com.belvebex.cleanrecycling.activity;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.squareup.okhttp.Request;
import com.belvebex.cleanrecycling.model.PointsRecord;
import com.belvebex.cleanrecycling.net.callback.ApiCallback;
import com.belvebex.cleanrecycling.util2.DeviceUtil;
import com.belvebex.cleanrecycling.util2.LogUtil;
import com.belvebex.cleanrecycling.util2.MainThreadToast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

class MyPointsRecordsCallback extends ApiCallback {

	MyPointsActivity activity;

	MyPointsRecordsCallback(MyPointsActivity activity, Context context,
			boolean showLoading) {
		super(context, showLoading);
		this.activity = activity;
	}

	@Override
	public void onError(Request request, Exception e) {
		// The reply does not say which gesture started the request, so both the header and the
		// footer indicator are ended.
		activity.refreshView.onHeaderRefreshFinish();
		activity.refreshView.onFooterLoadFinish();
		LogUtil.logDebug("TAG", "onError , e = " + (e == null ? null : e.getMessage()));
		MainThreadToast.showToast(e == null ? "服务器错误" : e.getMessage());
		// Example: a failed request for page 3 leaves page at 2. Page 1 is never lowered.
		if (activity.page != 1)
			activity.page--;
	}

	@Override
	public void onSuccess(Object response) {
		handleResponse((String) response);
	}

	public void handleResponse(String response) {
		activity.refreshView.onHeaderRefreshFinish();
		activity.refreshView.onFooterLoadFinish();
		LogUtil.logDebug("TAG", "onResponse , user = " + response);
		JSONObject obj;
		try {
			obj = new JSONObject(response);
			if (obj != null) {
				String status = obj.optString("status", "01");
				if (status.equals("00")) {
					List<PointsRecord> datas = new ArrayList<PointsRecord>();
					// An empty data text keeps the empty list; otherwise fastjson parses the text
					// as PointsRecord entries. A missing data key makes getString throw, and
					// control falls into the catch.
					if (!DeviceUtil.isNullText(obj.getString("data")))
						datas = JSON.parseArray(obj.getString("data"),
								PointsRecord.class);
					if (activity.page == 1) {
						activity.points.clear();

						if (datas != null)
							activity.points.addAll(datas);
						if (activity.points == null || activity.points.isEmpty()) {
							activity.emptyText.setVisibility(View.VISIBLE);
							// the adapter shows points itself, so it is told of the cleared list
							activity.pointsAdapter.setRecords(activity.points);
						} else {
							activity.emptyText.setVisibility(View.GONE);
							activity.pointsAdapter.setRecords(activity.points);
						}
					} else {
						// On a later page, an empty or null parse undoes the increment and appends
						// nothing.
						if (datas != null) {
							if (datas.isEmpty()) {
								activity.page--;
							} else {
								activity.points.addAll(datas);
								activity.pointsAdapter.setRecords(activity.points);
							}
						} else {
							activity.page--;
						}
					}

				} else {
					// A non-"00" status also rolls back a later page.
					MainThreadToast.showToast(obj.optString("message", "系统异常"));
					if (activity.page != 1)
						activity.page--;
				}
			}

		} catch (Exception e) {
			// a later page that failed to load is asked for again
			if (activity.page != 1)
				activity.page--;
			MainThreadToast.showToast("系统异常");
		}
	}
}
