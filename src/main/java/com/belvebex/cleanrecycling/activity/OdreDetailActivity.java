/*
 * Shows one order's detail and lets the user pick an appointment time or submit an evaluation.
 * initView reads orderId from the launching intent and binds the views, then initData sets up the
 * image loader, registers click handlers and requests OrderInfo.do for that id. Tapping the
 * appointment date fills the parallel lists dateList and timeSlotList with the next seven days and
 * their hourly slots, using findHourSlot, weekdayName and buildTimeSlots, and shows them in a
 * DatePopupWindow. hasChanged decides whether finishWithAnimation reports RESULT_OK to the
 * activity that started this one.
 */
package com.belvebex.cleanrecycling.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bitmap.loader.ImageLoader;
import com.belvebex.cleanrecycling.R;
import com.belvebex.cleanrecycling.global.AppConfig;
import com.belvebex.cleanrecycling.global.BaseActivity;
import com.belvebex.cleanrecycling.global.ImageCache;
import com.belvebex.cleanrecycling.net.HttpClient;
import com.belvebex.cleanrecycling.util2.DeviceUtil;
import com.belvebex.cleanrecycling.util2.DialogUtil;
import com.belvebex.cleanrecycling.util2.MainThreadToast;
import com.belvebex.cleanrecycling.view.wheel.DatePopupWindow;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 描述：(订单详情页面)
 */
public class OdreDetailActivity extends BaseActivity implements View.OnClickListener {

	
	/**
	 * Tapping this view dials whatever number phoneText shows at that moment.
	 */
	private TextView callPhoneView;
	
	/*图片显示配置*/
	ImageLoader imageLoader;
	
	/**
	 * 跳转到本Activity
	 * 
	 * @param from
	 *            来源Activity
	 * @param args
	 *            传递的数据
	 */
	public static void start(Activity from, Bundle args, int requestCode) {

		// Starts this screen for a result, so the caller's onActivityResult sees the result chosen
		// in finishWithAnimation under the given requestCode.
		Intent intent = new Intent(from, OdreDetailActivity.class);
		if (args != null) {
			intent.putExtras(args);
		}
		from.startActivityForResult(intent, requestCode);
		from.overridePendingTransition(R.anim.c_right_to_left_in,
				R.anim.c_right_to_left_out);
	}

	/**
	 * 获取布局ID
	 * 
	 * @return 布局ID
	 */
	@Override
	public int getLayoutId() {

		return R.layout.activity_odre_detail;
	}

	/**
	 * 数据重新刷新
	 */
	@Override
	public void refreshData() {

	}

	/*界面控件*/
	TextView appointmentButton,workerText,grossText,appointmentTimeText,
	memberNameText,phoneText,companyText,numberText,orderNumText,recycledItemsText,userText,addressText,remarkText;
	ImageView orderStatusImg,recycledUserImg,star1,star2,star3,star4,star5;
	LinearLayout remarkLayout,actionLayout;
	RelativeLayout assignLayout,recycledLayout,shippedLayout,timeLayout,completedLayout;
	EditText evaluationEdit;
	RatingBar satisfactionBar;
	
	/**
	 * 释放业务逻辑相关资源
	 */
	@Override
	public void releaseResources() {

	}

	/**
	 * 初始化View
	 * 
	 * @param view
	 *            Activity视图
	 */
	@Override
	public void initView(View view) {

		initTitleBar();
		titleView.setText("订单详情");
		//获取订单ID
		orderId = getIntent().getStringExtra("orderId");
		
		//绑定控件
		orderStatusImg = (ImageView) view.findViewById(R.id.order_status_img);
		recycledUserImg = (ImageView) view.findViewById(R.id.recycledUser_img);
		assignLayout = (RelativeLayout) view.findViewById(R.id.appointmentDate_lay);
		recycledLayout = (RelativeLayout) view.findViewById(R.id.grossRecycling_lay);
		shippedLayout = (RelativeLayout) view.findViewById(R.id.satff_lay);
		timeLayout = (RelativeLayout) view.findViewById(R.id.client_lay);
		completedLayout = (RelativeLayout) view.findViewById(R.id.evaluationContent_lay);
		remarkLayout = (LinearLayout) view.findViewById(R.id.remark_lay);
		actionLayout = (LinearLayout) view.findViewById(R.id.axtion_layout);
		appointmentButton = (TextView) view.findViewById(R.id.appointmentdate_txt);
		workerText = (TextView) view.findViewById(R.id.recyclingMember_txt);
		grossText = (TextView) view.findViewById(R.id.grossRecycling_txt);
		appointmentTimeText = (TextView) view.findViewById(R.id.appointmenttime_txt);
		memberNameText = (TextView) view.findViewById(R.id.recycledUser_txt);
		phoneText = (TextView) view.findViewById(R.id.recycledUser_phone_txt);
		callPhoneView = (TextView) view.findViewById(R.id.call_phone);
		companyText = (TextView) view.findViewById(R.id.recycledUser_company_txt);
		numberText = (TextView) view.findViewById(R.id.recycledUser_number_txt);
		orderNumText = (TextView) view.findViewById(R.id.orderNum_txt);
		recycledItemsText = (TextView) view.findViewById(R.id.recycledItems_txt);
		userText = (TextView) view.findViewById(R.id.user_txt);
		addressText = (TextView) view.findViewById(R.id.address_txt);
		remarkText = (TextView) view.findViewById(R.id.reamrk_txt);
		evaluationEdit = (EditText) view.findViewById(R.id.evaluationContent_txt);
		satisfactionBar = (RatingBar) view.findViewById(R.id.satisfaction_rat);
		star1 = (ImageView) view.findViewById(R.id.rat1_img);
		star2 = (ImageView) view.findViewById(R.id.rat2_img);
		star3 = (ImageView) view.findViewById(R.id.rat3_img);
		star4 = (ImageView) view.findViewById(R.id.rat4_img);
		star5 = (ImageView) view.findViewById(R.id.rat5_img);
	}

	/**
	 * 初始化Activity
	 * 
	 * @param context
	 *            Activity视图
	 */
	@Override
	public void initData(Context context) {
		// The same placeholder is used while an image loads and when it fails; RGB_565 stores 2
		// bytes per pixel instead of the 4 of ARGB_8888.
		imageLoader = ImageCache.getImageCache();
		imageLoader.setLoadingImage(R.drawable.pic_130_184);
		imageLoader.setLoadFailedImage(R.drawable.pic_130_184);
		imageLoader.setBitmapConfig(Bitmap.Config.RGB_565);
		
		// Each of these three views routes to the shared onClick switch, which tells them apart by
		// view id.
		callPhoneView.setOnClickListener(this);
		appointmentButton.setOnClickListener(this);
		actionLayout.setOnClickListener(this);
		
		// The current foreground activity is preferred as the request context, with the activity's
		// own context as the fallback.
		if (currentActivity() != null) {
			
			loadOrderDetail(currentActivity());
		} else {

			loadOrderDetail(context);
		}
	}

	/**
	 * 按返回的时候触发
	 * 
	 */
	@Override
	public void finishWithAnimation() {
		/*返回刷新列表*/
		if(hasChanged){
			// RESULT_OK is returned only when hasChanged is set. The order list reloads from
			// page 1 on that result.
			setResult(RESULT_OK, new Intent());
		}
		// The result is set before the base class finishes, because a result set after finishing
		// would not reach the caller.
		super.finishWithAnimation();
	}
	
	/*是否更改过数据*/
	boolean hasChanged = false;
	
	/**
	 * 
	 * 功能描述：加载订单详细信息
	 * @param context
	 */
	String orderId = "";
	public void loadOrderDetail(Context context) {
		// The callback gets this activity twice, once as context and once as the screen whose
		// views it fills.
		String url = AppConfig.baseUrl + "OrderInfo.do";
		Map<String, String> params = new HashMap<String, String>();
		params.put("orderId", orderId);
		HttpClient.newUrlRequest().url(url).params(params)
				.build().execute(new OrderDetailCallback(this, this));
	}
	
	/**
	 * The cancel dialog is built on first use and only reshown afterwards, so its two listeners
	 * are created once.
	 */
	Dialog cancelDialog;
	DatePopupWindow datePopup;
	private SimpleDateFormat dateFormat;
	private Calendar calendar;
	@SuppressLint("SimpleDateFormat")
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.call_phone:
			DeviceUtil.dialPhone(this, phoneText.getText().toString());
			break;
		case R.id.my_title_right:
			// The first tap builds and shows the dialog through DialogUtil.showConfirmDialog, and
			// later taps call show() on the kept instance.
			if (cancelDialog == null) {
				cancelDialog = DialogUtil.showConfirmDialog(this,
						"确定要取消预约吗？", new CancelAppointmentClickListener(this),
						new DismissCancelDialogClickListener(this));
			} else {
				cancelDialog.show();
			}
			break;
		case R.id.appointmentdate_txt:
			if (datePopup == null) {
				datePopup = new DatePopupWindow(this);
			}
			if (dateFormat == null) {
				dateFormat = new SimpleDateFormat("yyyy-MM-dd");
			}
			// Both lists are cleared on every tap, so reopening the picker rebuilds them rather
			// than appending a second week.
			dateList.clear();
			timeSlotList.clear();
			// cal walks forward one day per pass, while calendar keeps the current time so
			// findHourSlot can put cal's hour back after probing.
			Calendar cal = Calendar.getInstance(Locale.CHINESE);
			calendar = Calendar.getInstance(Locale.CHINESE);
			int lastDay = 0;
			// lastDay holds the previous i, so i - lastDay is 0 on the first pass and 1 after
			// that: the loop covers today plus the next six days.
			for (int i = 0; i < 7; lastDay = i, i++) {
				cal.add(Calendar.DATE, i - lastDay);
				// DAY_OF_WEEK runs from SUNDAY=1 to SATURDAY=7, so minus one gives 0 for Sunday
				// and 6 for Saturday; weekends offer slots from 9:00.
				if (cal.get(Calendar.DAY_OF_WEEK) - 1 == 0
						|| cal.get(Calendar.DAY_OF_WEEK) - 1 == 6) {
					// For today only the remaining hours are offered; if findHourSlot returns 0
					// the day is left out, so the picker can list only six days.
					if (i == 0) {
						int n = findHourSlot(cal, 9, 20);
						if (n != 0) {
							dateList.add(dateFormat.format(cal.getTime())
									+ weekdayName(cal));
							// Each date is added together with its slot list at the same step,
							// which keeps index k of dateList paired with index k of timeSlotList.
							timeSlotList.add(buildTimeSlots(n, 20));
						}
					} else {
						dateList.add(dateFormat.format(cal.getTime())
								+ weekdayName(cal));
						timeSlotList.add(buildTimeSlots(9, 20));
					}
				} else if ((cal.get(Calendar.MONTH) + 1 == 1 && cal
						.get(Calendar.DATE) == 1)
						|| (cal.get(Calendar.MONTH) + 1 == 5 && cal
								.get(Calendar.DATE) == 1)
						|| (cal.get(Calendar.MONTH) + 1 == 10 && (cal
								.get(Calendar.DATE) == 1
								|| cal.get(Calendar.DATE) == 2 || cal
								.get(Calendar.DATE) == 3))) {
					// January 1, May 1 and October 1 to 3 get the same 9:00 to 20:00 window as
					// weekends.
					if (i == 0) {
						int n = findHourSlot(cal, 9, 20);
						if (n != 0) {
							dateList.add(dateFormat.format(cal.getTime())
									+ weekdayName(cal));
							timeSlotList.add(buildTimeSlots(n, 20));
						}
					} else {
						dateList.add(dateFormat.format(cal.getTime())
								+ weekdayName(cal));
						timeSlotList.add(buildTimeSlots(9, 20));
					}
				} else {
					// Any other weekday opens at 13:00; for example, today at 14:30 findHourSlot
					// gives 16, so the slots run from 16:00-17:00 to 19:00-20:00.
					if (i == 0) {
						int n = findHourSlot(cal, 13, 20);
						if (n != 0) {
							dateList.add(dateFormat.format(cal.getTime())
									+ weekdayName(cal));
							timeSlotList.add(buildTimeSlots(n, 20));
						}
					} else {
						dateList.add(dateFormat.format(cal.getTime())
								+ weekdayName(cal));
						timeSlotList.add(buildTimeSlots(13, 20));
					}
				}
			}
			// The lists are passed as a pair, and setSelectOptions(0, 0, 0) preselects the first
			// day and its first slot.
			datePopup.setPicker(dateList, timeSlotList, null, true);
			datePopup.setSelectOptions(0, 0, 0);
			datePopup.setOnOptionsSelectListener(new OrderTimeSelectListener(this));
			datePopup.showAtLocation(view, Gravity.BOTTOM, 0, 0);
			break;
		case R.id.axtion_layout:
			// An empty evaluation only shows a toast, and nothing is sent.
			if(TextUtils.isEmpty(evaluationEdit.getText().toString())){
				MainThreadToast.showToast("请输入您对次服务的评价");
			}else{
				String url = AppConfig.baseUrl +"OrderInfoCommit.do";
				Map<String, String> param = new HashMap<String, String>();
				param.put("orderId", orderId);
				param.put("postType", "02");
				try {
					// The rating is cut to an int, so 3.5 stars is sent as "3".
					param.put("satisfaction", (int) satisfactionBar.getRating() + "");
					// The text is URL-encoded as UTF-8 before it is handed to the request; if
					// encoding throws, the request still goes out without evaluationContent.
					param.put("evaluationContent", URLEncoder.encode(evaluationEdit.getText().toString(), "utf-8"));
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
				}
				// Unlike the detail load, this evaluation is sent with newGetRequest, and its
				// result goes to OrderEvaluateCallback.
				HttpClient.newGetRequest()
						.url(url)
						.params(param)
						.build()
						.execute(new OrderEvaluateCallback(this, this));
			}
			break;
		}
	}

	/**
	 * 找到时间段
	 * 
	 * @param cal
	 * @param start
	 * @param end
	 * @return
	 */
	private int findHourSlot(Calendar cal, int start, int end) {
		// Returns the first whole hour, at least one hour ahead, that still starts before end, or
		// 0 when none is left; every exit first restores cal's hour from calendar so the day loop
		// keeps the original time of day.
		if (cal.get(Calendar.HOUR_OF_DAY) >= end) {
			// 超出时间段
			cal.set(Calendar.HOUR_OF_DAY, calendar.get(Calendar.HOUR_OF_DAY));
			return 0;
		}
		// One hour is added, and a second one when minutes are past the hour: 14:00 gives 15, but
		// 14:30 gives 16. Since hour 20 and later returned above, this never rolls into the next
		// day.
		cal.add(Calendar.HOUR_OF_DAY, 1);
		if (cal.get(Calendar.MINUTE) > 0) {
			cal.add(Calendar.HOUR_OF_DAY, 1);
		}
		// For example, at 19:10 the hour becomes 21, which is not before 20, so no slot is left
		// today.
		if (cal.get(Calendar.HOUR_OF_DAY) >= end) {
			// 超出时间段
			cal.set(Calendar.HOUR_OF_DAY, calendar.get(Calendar.HOUR_OF_DAY));
			return 0;
		}
		// Early in the day the window's opening hour is used instead: at 7:00 the candidate 8
		// becomes 9 on a weekend.
		if (cal.get(Calendar.HOUR_OF_DAY) < start) {
			cal.set(Calendar.HOUR_OF_DAY, calendar.get(Calendar.HOUR_OF_DAY));
			return start;
		} else {
			int hour = cal.get(Calendar.HOUR_OF_DAY);
			cal.set(Calendar.HOUR_OF_DAY, calendar.get(Calendar.HOUR_OF_DAY));
			return hour;
		}
	}

	/**
	 * 周
	 * 
	 * @param cal
	 * @return
	 */
	private String weekdayName(Calendar cal) {
		// Gives the Chinese short weekday name that is appended straight after the yyyy-MM-dd date
		// in the picker label; it returns an empty string only if DAY_OF_WEEK matches no case.
		String str = "";
		switch (cal.get(Calendar.DAY_OF_WEEK)) {
		case Calendar.MONDAY:
			str = "周一";
			break;
		case Calendar.TUESDAY:
			str = "周二";
			break;
		case Calendar.WEDNESDAY:
			str = "周三";
			break;
		case Calendar.THURSDAY:
			str = "周四";
			break;
		case Calendar.FRIDAY:
			str = "周五";
			break;
		case Calendar.SATURDAY:
			str = "周六";
			break;
		case Calendar.SUNDAY:
			str = "周日";
			break;
		}
		return str;
	}

	/**
	 * 时间段格式化
	 * 
	 * @param start
	 * @param end
	 * @return
	 */
	ArrayList<String> dateList = new ArrayList<String>();
	/**
	 * Parallel to dateList: entry k holds the hour slots offered for date k.
	 */
	ArrayList<ArrayList<String>> timeSlotList = new ArrayList<ArrayList<String>>();

	/**
	 * The loop builds one "HH:00-HH+1:00" string per hour from start up to end-1, so (13, 20)
	 * gives seven slots, from 13:00-14:00 to 19:00-20:00. Because it is a do-while, at least one
	 * slot is added even when start is not below end.
	 */
	private ArrayList buildTimeSlots(int start, int end) {
		ArrayList slots = new ArrayList();

		do {
			slots.add(String.format("%02d:00-%02d:00", start, start + 1));
		} while (++start < end);

		return slots;
	}
}
