/*
 * Lets the user book a recycling pickup by choosing a pickup address, a day and hourly slot within
 * the coming week, and an optional remark, then submitting. initData reads the recycled items
 * passed in the Intent and starts the community list request. Address, remark and new-address
 * choices come back through onActivityResult under request codes 300, 301 and 302, which match the
 * launches in onClick. showDatePicker rebuilds parallel date and slot lists from the current time
 * each time it opens. The submit click checks that an address and a date exist and shows a
 * reusable confirmation dialog, and submitAppointment sends the booking with a serial number fixed
 * when the activity was created.
 */
package com.belvebex.cleanrecycling.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvebex.cleanrecycling.R;
import com.belvebex.cleanrecycling.global.AppConfig;
import com.belvebex.cleanrecycling.global.BaseActivity;
import com.belvebex.cleanrecycling.global.MyApplication;
import com.belvebex.cleanrecycling.net.HttpClient;
import com.belvebex.cleanrecycling.model.Address;
import com.belvebex.cleanrecycling.model.Area;
import com.belvebex.cleanrecycling.util2.DateUtil;
import com.belvebex.cleanrecycling.util2.DialogUtil;
import com.belvebex.cleanrecycling.util2.MainThreadToast;
import com.belvebex.cleanrecycling.view.wheel.DatePopupWindow;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class PostRecoveryActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Timestamp down to the millisecond, taken when the activity object is built, so every
	 * submission from this instance sends the same value.
	 */
	private String serialNumber = DateUtil.formatDate(new Date(),
			"yyyyMMddHHmmssSSS");

	private TextView recoveryNames;
	private TextView userName;
	private TextView userAddress;
	TextView recoveryDate;
	TextView recoveryTime;
	private TextView remarkText;
	LinearLayout openAddressListLayout;
	LinearLayout showAddressListLayout;
	private LinearLayout recoveryDateLayout;
	private LinearLayout remarkTextLayout;
	LinearLayout actionLayout;

	/**
	 * First entry of the recoveryArr extra, sent as recycledItems; it stays null when the extra is
	 * missing or isn't exactly two strings.
	 */
	private String recycledItems;

	private SimpleDateFormat dateFormat;
	/**
	 * Snapshot of the current time taken in showDatePicker; adjustHour reads its hour to undo the
	 * shift it makes on its own calendar.
	 */
	private Calendar calendar;
	/**
	 * Parallel lists for the picker: timeOptions at index i holds the slot labels for the day at
	 * dateOptions index i, so they are always added in pairs.
	 */
	ArrayList<String> dateOptions = new ArrayList<String>();
	ArrayList<ArrayList<String>> timeOptions = new ArrayList<ArrayList<String>>();
	DatePopupWindow datePopup;

	/**
	 * Chosen pickup address; it is null until an address screen returns one, and the submit click
	 * won't go on while it's null.
	 */
	Address address;
	List<Address> addresses;
	List<Area> communityAreas;
	/**
	 * Built on the first submit click and shown again on later ones, so one dialog serves the
	 * whole screen.
	 */
	Dialog confirmDialog;

	// 返回今天可预约的起始小时，没有可预约时段时返回 0
	private int adjustHour(Calendar cal, int start, int end) {
		int hour = 0;
		// Already at or past end, so no shift is made and 0 is returned.
		if (cal.get(Calendar.HOUR_OF_DAY) >= end) {

		} else {
			// Rounds up to the next whole hour and adds one hour of lead time: 10:00 gives 11 and
			// 10:30 gives 12. Results below start become start, and results at or past end give
			// 0. 0 works as the "nothing left" value because callers pass a start of 9 or 13.
			cal.add(Calendar.HOUR_OF_DAY, 1);
			if (cal.get(Calendar.MINUTE) > 0) {
				cal.add(Calendar.HOUR_OF_DAY, 1);
			}
			if (cal.get(Calendar.HOUR_OF_DAY) >= end) {

			} else if (cal.get(Calendar.HOUR_OF_DAY) < start) {
				hour = start;
			} else {
				hour = cal.get(Calendar.HOUR_OF_DAY);
			}
		}

		// Undoes the hour shift so the caller's calendar still formats as today. The hour is below
		// end (20) before adding, so at most two hours are added and the day never rolls over.
		// Reads the calendar field, so that field must be set before this is called.
		cal.set(Calendar.HOUR_OF_DAY, calendar.get(Calendar.HOUR_OF_DAY));
		return hour;
	}

	/**
	 * Every label starts with 周, which submitAppointment relies on to cut the weekday off the
	 * chosen date text.
	 */
	private String weekdayName(Calendar cal) {
		String w = "";
		switch (cal.get(Calendar.DAY_OF_WEEK)) {
		case Calendar.SUNDAY:
			w = "周日";
			break;
		case Calendar.MONDAY:
			w = "周一";
			break;
		case Calendar.TUESDAY:
			w = "周二";
			break;
		case Calendar.WEDNESDAY:
			w = "周三";
			break;
		case Calendar.THURSDAY:
			w = "周四";
			break;
		case Calendar.FRIDAY:
			w = "周五";
			break;
		case Calendar.SATURDAY:
			w = "周六";
			break;
		}
		return w;
	}

	/**
	 * The do-while always yields at least one slot, so startHour should be below endHour, as
	 * adjustHour's nonzero results are. For (17, 20) it gives 17:00-18:00, 18:00-19:00 and
	 * 19:00-20:00.
	 */
	private ArrayList buildTimeSlots(int startHour, int endHour) {
		ArrayList res = new ArrayList();
		int h = startHour;
		do {
			res.add(String.format("%02d:00-%02d:00", h, h + 1));
		} while (++h < endHour);
		return res;
	}

	/**
	 * Opens this screen with optional extras, such as the recoveryArr string array read in
	 * initData, using a right-to-left slide.
	 */
	public static void start(Activity activity, Bundle extras) {
		Intent i = new Intent(activity, PostRecoveryActivity.class);
		if (null != extras) {
			i.putExtras(extras);
		}
		activity.startActivity(i);
		activity.overridePendingTransition(R.anim.c_right_to_left_in,
				R.anim.c_right_to_left_out);
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_post_recovery;
	}

	@Override
	public void initView(View rootview) {
		initTitleBar();
		titleView.setText("请选择回收时间地址");
		recoveryNames = (TextView) rootview.findViewById(R.id.recovery_names);
		userName = (TextView) rootview.findViewById(R.id.user_name);
		userAddress = (TextView) rootview.findViewById(R.id.user_address);
		recoveryDate = (TextView) rootview.findViewById(R.id.recovery_date);
		recoveryTime = (TextView) rootview.findViewById(R.id.recovery_time);
		remarkText = (TextView) rootview.findViewById(R.id.remark_txt);

		openAddressListLayout = (LinearLayout) rootview
				.findViewById(R.id.open_addressList_lay);
		showAddressListLayout = (LinearLayout) rootview
				.findViewById(R.id.show_addressList_lay);
		recoveryDateLayout = (LinearLayout) rootview
				.findViewById(R.id.recovery_date_lay);
		remarkTextLayout = (LinearLayout) rootview
				.findViewById(R.id.remark_txt_lay);
		actionLayout = (LinearLayout) rootview.findViewById(R.id.axtion_layout);
	}

	/**
	 * Needs address to be non-null; the second line starts with a fixed city name before the area,
	 * community and street.
	 */
	final void showAddress() {
		userName.setText(address.getName() + "  " + address.getPhone());
		userAddress.setText("杭州" + "   " + address.getArea() + "  "
				+ address.getCommunity() + "  " + address.getAddress());
	}

	@Override
	public void initData(final Context mContext) {
		// Expects exactly two strings: [0] goes to the server as recycledItems and [1] is the
		// label shown. Any other shape leaves both unset.
		String[] recoveryArr = getIntent().getStringArrayExtra("recoveryArr");
		if (recoveryArr != null && recoveryArr.length == 2) {
			recycledItems = recoveryArr[0];
			recoveryNames.setText(recoveryArr[1]);
		}

		openAddressListLayout.setOnClickListener(this);
		showAddressListLayout.setOnClickListener(this);
		recoveryDateLayout.setOnClickListener(this);
		remarkTextLayout.setOnClickListener(this);
		actionLayout.setOnClickListener(this);

		// Created empty here so both lists exist before any request returns.
		addresses = new ArrayList();
		communityAreas = new ArrayList();

		if (currentActivity() != null)
			loadCommunities(currentActivity());
		else
			loadCommunities(mContext);
	}

	private void loadCommunities(Context mContext) {
		String requestUrl = AppConfig.baseUrl + "CommunityLists.do";

		HttpClient.newUrlRequest().url(requestUrl).build()
				.execute(new AreaListCallback(this, this, false, mContext));
	}

	/**
	 * Reads the user id from MyApplication, so that user must be set before this runs.
	 */
	final void loadAddressList(Context mContext) {
		String requestUrl = AppConfig.baseUrl + "AddressList.do";
		Map params = new HashMap();
		params.put("userId", MyApplication.getInstance().user.getUserId());

		HttpClient.newUrlRequest().url(requestUrl).params(params).build()
				.execute(new AddressListCallback(this, this));
	}

	@SuppressLint("SimpleDateFormat")
	private void showDatePicker(View view) {

		// The popup and the formatter are made once and kept; only the option lists are rebuilt on
		// each open.
		if (datePopup == null) {
			datePopup = new DatePopupWindow(this);
		}
		if (dateFormat == null) {
			dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		}

		// Cleared so that reopening reflects the current time instead of appending a second week.
		dateOptions.clear();
		timeOptions.clear();

		// Both calendars are taken now, because adjustHour restores cal's hour from calendar.
		Calendar cal = Calendar.getInstance(Locale.CHINESE);
		calendar = Calendar.getInstance(Locale.CHINESE);
		int lastDay = 0;
		for (int i = 0; i < 7; i++) {
			// Adds i - lastDay, where lastDay is the previous i. That is 0 on the first pass and 1 on
			// each later pass, so cal stays i days after today.
			cal.add(Calendar.DAY_OF_MONTH, i - lastDay);
			// DAY_OF_WEEK - 1 is 0 for Sunday and 6 for Saturday. Weekends and the listed holidays
			// open at 9 and other days at 13, and all of them close at 20.
			if (cal.get(Calendar.DAY_OF_WEEK) - 1 == 0
					|| cal.get(Calendar.DAY_OF_WEEK) - 1 == 6) {// 周末
				if (i == 0) {// 当天
					// Today only appears if a slot is still left. When it's skipped, dateOptions
					// holds six days and index 0 is tomorrow. Saturday at 08:00 gives 9 and slots
					// from 09:00; at 19:00 it gives 0.
					int hour = adjustHour(cal, 9, 20);
					if (hour != 0) {

						dateOptions.add(dateFormat.format(cal.getTime()) + weekdayName(cal));

						timeOptions.add(buildTimeSlots(hour, 20));
					}

				} else {
					dateOptions.add(dateFormat.format(cal.getTime()) + weekdayName(cal));
					timeOptions.add(buildTimeSlots(9, 20));
				}
			} else if ((cal.get(Calendar.MONTH) + 1 == 1 && cal
					.get(Calendar.DAY_OF_MONTH) == 1) ||

					(cal.get(Calendar.MONTH) + 1 == 5 && cal
							.get(Calendar.DAY_OF_MONTH) == 1) ||

					(cal.get(Calendar.MONTH) + 1 == 10 && ( cal
							.get(Calendar.DAY_OF_MONTH) == 1
							|| cal.get(Calendar.DAY_OF_MONTH) == 2 || cal
							.get(Calendar.DAY_OF_MONTH) == 3))) {// 元旦、劳动节、国庆节

				if (i == 0) {// 当天
					int hour = adjustHour(cal, 9, 20);
					if (hour != 0) {

						dateOptions.add(dateFormat.format(cal.getTime()) + weekdayName(cal));

						timeOptions.add(buildTimeSlots(hour, 20));
					}

				} else {
					dateOptions.add(dateFormat.format(cal.getTime()) + weekdayName(cal));
					timeOptions.add(buildTimeSlots(9, 20));
				}

			} else {
				if (i == 0) {// 当天
					// A weekday at 14:20 moves to 15:20 and then to 16 because minutes remain, so
					// today's slots run from 16:00-17:00 to 19:00-20:00.
					int hour = adjustHour(cal, 13, 20);
					if (hour != 0) {

						dateOptions.add(dateFormat.format(cal.getTime()) + weekdayName(cal));

						timeOptions.add(buildTimeSlots(hour, 20));
					}

				} else {
					dateOptions.add(dateFormat.format(cal.getTime()) + weekdayName(cal));

					timeOptions.add(buildTimeSlots(13, 20));
				}
			}

			lastDay = i;
		}

		datePopup.setPicker(dateOptions, timeOptions, null, true);

		// Starts the picker on the first day and first slot each time it opens.
		datePopup.setSelectOptions(0, 0, 0);
		datePopup.setOnOptionsSelectListener(new TimeSlotSelectListener(this));
		datePopup.showAtLocation(view, Gravity.BOTTOM, 0, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 300:
			if (resultCode == Activity.RESULT_OK) {
				// Code 300 is the address chosen on MyAddressActivity, which is launched only from
				// the visible address row, so no layout switch is needed.
				address = data.getParcelableExtra("address");
				showAddress();
			}
			break;
		case 301:

			if (resultCode == Activity.RESULT_OK) {
				remarkText.setText(data.getStringExtra("remark"));
			}
			break;

		case 302:// 添加上门地址返回
			if (resultCode == Activity.RESULT_OK) {
				// Code 302 returns a newly added address: the add-address prompt is hidden and the
				// address row is shown in its place.
				openAddressListLayout.setVisibility(View.GONE);
				showAddressListLayout.setVisibility(View.VISIBLE);

				address = data.getParcelableExtra("address");
				showAddress();
			}
			break;
		}
	}

	@Override
	public void onClick(final View view) {
		switch (view.getId()) {
		case R.id.open_addressList_lay:
			if (currentActivity() != null)
				AddAdressActivity.start(currentActivity(), null, 302);
			else
				AddAdressActivity.start(this, null, 302);
			break;
		case R.id.show_addressList_lay:
			Bundle bundle2 = new Bundle();
			// The cast needs addresses to be an ArrayList, which the list made in initData is.
			bundle2.putParcelableArrayList("addressList",
					(ArrayList) addresses);
			bundle2.putParcelable("defaultAddress", address);

			if (currentActivity() != null)
				MyAddressActivity.start(currentActivity(), bundle2, 300);
			else
				MyAddressActivity.start(this, bundle2, 300);
			break;

		case R.id.recovery_date_lay:// 预约日期
			showDatePicker(view);
			break;

		case R.id.remark_txt_lay:// 备注
			Bundle bundle1 = new Bundle();
			bundle1.putInt("fromType", 1);
			bundle1.putString("content", remarkText.getText().toString());

			if (currentActivity() != null)
				FeedBackActivity.startForResult(currentActivity(), bundle1, 301);
			else
				FeedBackActivity.startForResult(this, bundle1, 301);
			break;

		case R.id.axtion_layout:

			// Checks run in order, address first and then a chosen date; either one missing shows
			// a toast and stops.
			if (address == null) {
				MainThreadToast.showToast("请添写上门地址");
				return;
			}

			if (TextUtils.isEmpty(recoveryDate.getText().toString())) {
				MainThreadToast.showToast("请选择预约时间");
				return;
			}

			if (confirmDialog == null) {
				confirmDialog = DialogUtil.showConfirmDialog(this,
						"您确认提交此预约回收吗？", new ConfirmSubmitClickListener(this),
						new DialogCancelListener(this));
			} else {
				confirmDialog.show();
			}
			break;
		}
	}

	/**
	 * Relies on the submit click's checks: address is non-null and the date text is non-empty.
	 */
	public void submitAppointment(Context mContext) {
		String requestUrl = AppConfig.baseUrl + "AppointmentRecovery.do";
		Map subParams = new HashMap();
		subParams.put("userId", MyApplication.getInstance().user.getUserId());
		subParams.put("addressId", address.getAddressId());
		subParams.put("serialNumber", serialNumber);

		String date = recoveryDate.getText().toString();
		// Keeps the text before the weekday and drops the dashes, so a yyyy-MM-dd date becomes
		// yyyyMMdd. Text without 周 makes indexOf return -1, and substring then throws.
		subParams.put("appointmentDate",
				date.substring(0, date.indexOf("周")).replace("-", ""));

		subParams.put("appointmentTime", recoveryTime.getText().toString());
		subParams.put("recycledItems", recycledItems);

		try {
			// The remark is URL-encoded as UTF-8 before it is added; if encoding throws, remark is
			// left out of the params.
			subParams.put("remark",
					(URLEncoder.encode(remarkText.getText().toString(), "utf-8")));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		HttpClient.newGetRequest().url(requestUrl).params(subParams)
				.build().execute(new SubmitRecoveryCallback(this, this));
	}

	@Override
	public void refreshData() {

	}

	@Override
	public void releaseResources() {

	}

}
