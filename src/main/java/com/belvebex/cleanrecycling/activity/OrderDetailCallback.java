/*
 * Fills the order detail screen of the given OdreDetailActivity from one JSON reply, writing
 * straight into that activity's view fields. orderStatus picks which sections and status image
 * show, and whether the appointment button and the title-bar cancel action are live. isRated
 * decides whether the rating views accept input. The optional recyclingMembers object fills the
 * worker panel, thumbs and photo, and the other fields fill the order, client, item and evaluation
 * text.
 */
package com.belvebex.cleanrecycling.activity;

import android.content.Context;
import android.view.View;

import com.squareup.okhttp.Request;
import com.belvebex.cleanrecycling.R;
import com.belvebex.cleanrecycling.global.AppConfig;
import com.belvebex.cleanrecycling.net.callback.ApiCallback;
import com.belvebex.cleanrecycling.util2.DeviceUtil;
import com.belvebex.cleanrecycling.util2.LogUtil;
import com.belvebex.cleanrecycling.util2.MainThreadToast;

import org.json.JSONArray;
import org.json.JSONObject;

class OrderDetailCallback extends ApiCallback {

	/**
	 * Owner of every view written here; also supplies getResources and serves as the click
	 * listener for the cancel action and the appointment button.
	 */
	OdreDetailActivity activity;

	OrderDetailCallback(OdreDetailActivity activity,
			Context context) {
		super(context);
		this.activity = activity;
	}

	/**
	 * Shows the exception message, or a fixed text when no exception is given, and leaves every
	 * view as it was.
	 */
	@Override
	public void onError(Request request, Exception e) {
		LogUtil.logDebug("TAG", "onError , e = " + (e == null ? null : e.getMessage()));
		MainThreadToast.showToast(e == null ? "服务器错误" : e.getMessage());
	}

	@Override
	public void onSuccess(Object response) {
		showOrderDetail((String) response);
	}

	public void showOrderDetail(String response) {
		LogUtil.logDebug("TAG", "onResponse , user = " + response);
		JSONObject obj;
		try {
			obj = new JSONObject(response);
			if (obj != null) {
				// A missing status reads as "01", so only an explicit "00" fills the screen;
				// anything else shows the server's message.
				String status = obj.optString("status", "01");
				if (status.equals("00")) {
					// A missing orderStatus is treated as "00", the cancellable layout. A missing
					// isRated is treated as not "00", so a finished order without it gets editable
					// rating views.
					String orderStatus = obj.optString("orderStatus", "00");
					String isRated = obj.optString("isRated", "01");
					// When recyclingMembers is absent, optJSONObject gives null and every
					// worker-specific step below is skipped.
					JSONObject recyclingObj = obj
							.optJSONObject("recyclingMembers");
					// The appointment button starts disabled and grey and the title-bar cancel
					// action hidden on every response, so a reload after a status change never
					// leaves them clickable. Only orderStatus "00" turns them back on.
					activity.rightTitleView.setVisibility(View.GONE);
					activity.appointmentButton.setEnabled(false);
					activity.appointmentButton.setTextColor(activity
							.getResources().getColorStateList(R.color.c_333));
					// Statuses "00", "01" and "10" show the assignment, time and remark sections.
					// A status outside every listed value changes no section and keeps only the
					// reset above.
					if (orderStatus.equals("00") || orderStatus.equals("01")
							|| orderStatus.equals("10")) {
						activity.assignLayout.setVisibility(View.VISIBLE);
						activity.timeLayout.setVisibility(View.VISIBLE);
						activity.remarkLayout.setVisibility(View.VISIBLE);
						if (orderStatus.equals("00")) { // 取消订单
							activity.orderStatusImg
									.setBackgroundResource(R.drawable.zt_yuyue);
							// Only status "00" shows the title-bar action with its text and turns
							// the appointment button blue and enabled, with the activity as click
							// listener for both.
							activity.rightTitleView.setVisibility(View.VISIBLE);
							activity.rightTitleView.setText("取消订单");
							activity.rightTitleView.setOnClickListener(activity);
							activity.appointmentButton.setEnabled(true);
							activity.workerText.setText("分派中...");
							activity.appointmentButton.setTextColor(activity
									.getResources().getColorStateList(
											R.color.blue));
							activity.appointmentButton
									.setOnClickListener(activity);
						} else {
							// For "01" and "10" the button stays disabled and grey as after the
							// reset. The two differ only in the status image and show the same
							// placeholder worker text.
							activity.rightTitleView.setVisibility(View.GONE);
							activity.appointmentButton.setTextColor(activity
									.getResources().getColorStateList(
											R.color.c_333));
							activity.appointmentButton.setEnabled(false);
							if (orderStatus.equals("01")) {
								activity.orderStatusImg
										.setBackgroundResource(R.drawable.zt_paidan);
								activity.workerText.setText("分派中...");
							} else {
								activity.workerText.setText("分派中...");
								activity.orderStatusImg
										.setBackgroundResource(R.drawable.zt_quxiao);
							}
						}
					} else {
						// Statuses "02" and "03" show the shipped and time sections and hide the
						// remark, assignment and recycled sections. They differ only in the status
						// image.
						if (orderStatus.equals("02")
								|| orderStatus.equals("03")) {
							// 已接单,待收货
							activity.remarkLayout.setVisibility(View.GONE);
							activity.assignLayout.setVisibility(View.GONE);
							activity.shippedLayout.setVisibility(View.VISIBLE);
							activity.timeLayout.setVisibility(View.VISIBLE);
							activity.recycledLayout.setVisibility(View.GONE);
							if (orderStatus.equals("02")) {
								activity.orderStatusImg
										.setBackgroundResource(R.drawable.zt_jiedan);
							} else
								activity.orderStatusImg
										.setBackgroundResource(R.drawable.zt_shouhuo);
						} else if (orderStatus.equals("04")
								|| orderStatus.equals("05")) {
							// Statuses "04" and "05" show the completed, assignment, time and
							// recycled sections. The status image depends on both the status and
							// isRated.
							activity.remarkLayout.setVisibility(View.GONE);
							activity.completedLayout.setVisibility(View.VISIBLE);
							activity.assignLayout.setVisibility(View.VISIBLE);
							activity.timeLayout.setVisibility(View.VISIBLE);
							activity.recycledLayout.setVisibility(View.VISIBLE);
							if (isRated.equals("00")) { // 1未评价0已评价
								// When isRated is "00", the rating bar only displays, the action
								// layout hides and the evaluation text is locked.
								activity.satisfactionBar.setIsIndicator(true);
								activity.actionLayout.setVisibility(View.GONE);
								activity.evaluationEdit.setEnabled(false);
								if (orderStatus.equals("04"))
									activity.orderStatusImg
											.setBackgroundResource(R.drawable.zt_pingjia);
								else
									activity.orderStatusImg
											.setBackgroundResource(R.drawable.zt_wancheng);
							} else {
								// Any other isRated value opens the rating bar and the evaluation
								// box for input, shows the action layout and sets the box to at
								// least three lines.
								activity.actionLayout
										.setVisibility(View.VISIBLE);
								activity.satisfactionBar.setIsIndicator(false);
								activity.evaluationEdit.setEnabled(true);
								activity.evaluationEdit.setMinLines(3);
								if (orderStatus.equals("04"))
									activity.orderStatusImg
											.setBackgroundResource(R.drawable.zt_jiesuan);
								else
									activity.orderStatusImg
											.setBackgroundResource(R.drawable.zt_wancheng);
							}
							// 具体的回收员信息
							if (recyclingObj != null) {
								// Only in "04" and "05" does the worker name replace the text and
								// turn grey. Other statuses keep the text their branch set, or the
								// text left by an earlier reply.
								activity.workerText.setText(recyclingObj.optString(
										"name", ""));
								activity.workerText.setTextColor(activity
										.getResources().getColorStateList(
												R.color.c_333));
							}
						}
					}
					// The date, passed through DeviceUtil.formatDateString, and the time are
					// joined by a space and shown on both the appointment button and the time
					// text. A missing field leaves its part empty.
					String dateStr = DeviceUtil.formatDateString(obj
							.optString("appointmentDate", ""));
					String timeStr = obj.optString("appointmentTime", "");
					activity.appointmentButton.setText(dateStr + " " + timeStr);
					activity.appointmentTimeText.setText(dateStr + " " + timeStr);
					// grossRecycling defaults to "0" and gets the 清豆 suffix.
					activity.grossText.setText(obj.optString("grossRecycling",
							"0") + "清豆");
					if (recyclingObj != null) {
						// Name, phone, company and job number each fall back to empty text.
						activity.memberNameText.setText(recyclingObj.optString(
								"name", ""));
						activity.phoneText.setText(recyclingObj.optString(
								"phone", ""));
						activity.companyText.setText(recyclingObj.optString(
								"companyName", ""));
						activity.numberText.setText(recyclingObj.optString(
								"jobNumber", ""));
						// serviceStar defaults to "0" before DeviceUtil.parseFloatSafe turns it
						// into the score that picks the thumbs.
						float stars = DeviceUtil
								.parseFloatSafe(recyclingObj.optString(
										"serviceStar", "0"));
						// 设置星级
						if (stars > 4.5) {
							activity.star1
									.setBackgroundResource(R.drawable.ico_thumb_cur);
							activity.star2
									.setBackgroundResource(R.drawable.ico_thumb_cur);
							activity.star3
									.setBackgroundResource(R.drawable.ico_thumb_cur);
							activity.star4
									.setBackgroundResource(R.drawable.ico_thumb_cur);
							activity.star5
									.setBackgroundResource(R.drawable.ico_thumb_cur);
						} else if (4 < stars && stars <= 4.5) {
							activity.star1
									.setBackgroundResource(R.drawable.ico_thumb_cur);
							activity.star2
									.setBackgroundResource(R.drawable.ico_thumb_cur);
							activity.star3
									.setBackgroundResource(R.drawable.ico_thumb_cur);
							activity.star4
									.setBackgroundResource(R.drawable.ico_thumb_cur);
							activity.star5
									.setBackgroundResource(R.drawable.ico_thumb_half);
						} else if (3.5 < stars && stars <= 4) {
							activity.star1
									.setBackgroundResource(R.drawable.ico_thumb_cur);
							activity.star2
									.setBackgroundResource(R.drawable.ico_thumb_cur);
							activity.star3
									.setBackgroundResource(R.drawable.ico_thumb_cur);
							activity.star4
									.setBackgroundResource(R.drawable.ico_thumb_cur);
							activity.star5
									.setBackgroundResource(R.drawable.ico_thumb_default);
						} else if (3 < stars && stars <= 3.5) {
							activity.star1
									.setBackgroundResource(R.drawable.ico_thumb_cur);
							activity.star2
									.setBackgroundResource(R.drawable.ico_thumb_cur);
							activity.star3
									.setBackgroundResource(R.drawable.ico_thumb_cur);
							activity.star4
									.setBackgroundResource(R.drawable.ico_thumb_half);
							activity.star5
									.setBackgroundResource(R.drawable.ico_thumb_default);
						} else if (2.5 < stars && stars <= 3) {
							activity.star1
									.setBackgroundResource(R.drawable.ico_thumb_cur);
							activity.star2
									.setBackgroundResource(R.drawable.ico_thumb_cur);
							activity.star3
									.setBackgroundResource(R.drawable.ico_thumb_cur);
							activity.star4
									.setBackgroundResource(R.drawable.ico_thumb_default);
							activity.star5
									.setBackgroundResource(R.drawable.ico_thumb_default);
						} else if (2 < stars && stars <= 2.5) {
							activity.star1
									.setBackgroundResource(R.drawable.ico_thumb_cur);
							activity.star2
									.setBackgroundResource(R.drawable.ico_thumb_cur);
							activity.star3
									.setBackgroundResource(R.drawable.ico_thumb_half);
							activity.star4
									.setBackgroundResource(R.drawable.ico_thumb_default);
							activity.star5
									.setBackgroundResource(R.drawable.ico_thumb_default);
						} else if (1.5 < stars && stars <= 2) {
							activity.star1
									.setBackgroundResource(R.drawable.ico_thumb_cur);
							activity.star2
									.setBackgroundResource(R.drawable.ico_thumb_cur);
							activity.star3
									.setBackgroundResource(R.drawable.ico_thumb_default);
							activity.star4
									.setBackgroundResource(R.drawable.ico_thumb_default);
							activity.star5
									.setBackgroundResource(R.drawable.ico_thumb_default);
						} else if (1 < stars && stars <= 1.5) {
							activity.star1
									.setBackgroundResource(R.drawable.ico_thumb_cur);
							activity.star2
									.setBackgroundResource(R.drawable.ico_thumb_half);
							activity.star3
									.setBackgroundResource(R.drawable.ico_thumb_default);
							activity.star4
									.setBackgroundResource(R.drawable.ico_thumb_default);
							activity.star5
									.setBackgroundResource(R.drawable.ico_thumb_default);
						} else if (0.5 < stars && stars <= 1) {
							activity.star1
									.setBackgroundResource(R.drawable.ico_thumb_cur);
							activity.star2
									.setBackgroundResource(R.drawable.ico_thumb_default);
							activity.star3
									.setBackgroundResource(R.drawable.ico_thumb_default);
							activity.star4
									.setBackgroundResource(R.drawable.ico_thumb_default);
							activity.star5
									.setBackgroundResource(R.drawable.ico_thumb_default);
						} else if (0 < stars && stars <= 0.5) {
							activity.star1
									.setBackgroundResource(R.drawable.ico_thumb_half);
							activity.star2
									.setBackgroundResource(R.drawable.ico_thumb_default);
							activity.star3
									.setBackgroundResource(R.drawable.ico_thumb_default);
							activity.star4
									.setBackgroundResource(R.drawable.ico_thumb_default);
							activity.star5
									.setBackgroundResource(R.drawable.ico_thumb_default);
						} else {
							activity.star1
									.setBackgroundResource(R.drawable.ico_thumb_default);
							activity.star2
									.setBackgroundResource(R.drawable.ico_thumb_default);
							activity.star3
									.setBackgroundResource(R.drawable.ico_thumb_default);
							activity.star4
									.setBackgroundResource(R.drawable.ico_thumb_default);
							activity.star5
									.setBackgroundResource(R.drawable.ico_thumb_default);
						}
						// relative photo paths are resolved against the server address
						if (!recyclingObj.optString("photo", "").startsWith("/"))
							activity.imageLoader.display(activity.recycledUserImg,
									recyclingObj.optString("photo", ""));
						else
							activity.imageLoader
									.display(activity.recycledUserImg,
											AppConfig.apiUrl
													+ recyclingObj.optString(
															"photo", ""));
					}
					// 下单人
					activity.orderNumText.setText(obj.optString("orderId", ""));
					// Client name and phone are joined by one space, so a missing one leaves the
					// other beside a space.
					activity.userText.setText(obj.optString("clientName", "")
							+ " " + obj.optString("clientPhone", ""));
					activity.addressText.setText(obj.optString("clientAddress",
							""));
					activity.remarkText.setText(obj.optString("remark", ""));
					// recycledItems entries are joined with single spaces and the trailing space
					// is trimmed; ["paper","glass"] becomes "paper glass".
					StringBuilder sb = new StringBuilder("");
					JSONArray array = obj.optJSONArray("recycledItems");
					int len = array.length();
					for (int i = 0; i < len; i++) {
						sb.append(array.getString(i)).append(" ");
					}
					activity.recycledItemsText.setText(sb.toString().trim());

					// The evaluation text and rating are written for every status, so locked or
					// display-only views still show the stored values. A missing satisfaction is
					// passed as "4".
					activity.evaluationEdit.setText(obj.optString(
							"evaluationContent", ""));
					activity.satisfactionBar.setRating(DeviceUtil
							.parseIntSafe(obj.optString("satisfaction", "4")));
				} else {
					// On a non-"00" status no view has been changed yet; only the message, or the
					// fallback text, is shown.
					MainThreadToast.showToast(obj.optString("message", "系统异常"));
				}
			}

		} catch (Exception e) {
			// Any parse or view failure prints the stack trace and shows the generic toast. Views
			// changed before the failure keep their new state.
			e.printStackTrace();
			MainThreadToast.showToast("系统异常");
		}
	}
}
