/*
 * Walks OdreDetailActivity through every order status. Each test books an order on the stub
 * server, moves it on with server.advanceOrder, and reopens the screen after each step to check
 * the status stamp, the visible sections and which actions are enabled. Other tests cancel,
 * reschedule and rate an order, then compare the screen with the order record fetched through
 * orderInfo. detail() returns only once the order number shows, so every check after it sees
 * loaded data.
 */
package com.belvebex.cleanrecycling;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.RatingBar;

import com.alibaba.fastjson.JSONObject;
import com.belvebex.cleanrecycling.activity.OdreDetailActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OrderDetailTest extends ServerTest {

	@Test
	public void eachStatusShowsItsSectionsStampAndRecycler() throws Exception {
		setUpUser("13800000011");
		// book returns the new order id. Items "01,02" are booked for the date "20300101", which
		// the screen shows as "2030-01-01" plus a time slot.
		String order = book("01,02", "20300101");
		OdreDetailActivity screen = detail(order);
		OdreDetailActivity booked = screen;
		// At the first status, "00", the appointment time can still be edited and the cancel
		// action in the title bar is visible.
		assertEquals(R.drawable.zt_yuyue, background(screen, R.id.order_status_img));
		assertEquals("assign time remark", sections(screen));
		assertEquals("2030-01-01 13:00-14:00", text(screen, R.id.appointmentdate_txt));
		assertEquals("分派中...", text(screen, R.id.recyclingMember_txt));
		assertEquals("放门口", text(screen, R.id.reamrk_txt));
		assertTrue(screen.findViewById(R.id.appointmentdate_txt).isEnabled());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.my_title_right).getVisibility());

		// One step moves the order to "01", as the cancel test below shows. From here the time is
		// locked and the cancel action is hidden.
		server.advanceOrder(order);
		screen = detail(order);
		assertEquals(R.drawable.zt_paidan, background(screen, R.id.order_status_img));
		assertEquals("assign time remark", sections(screen));
		assertFalse(screen.findViewById(R.id.appointmentdate_txt).isEnabled());
		assertEquals(View.GONE, screen.findViewById(R.id.my_title_right).getVisibility());

		server.advanceOrder(order);
		screen = detail(order);
		assertEquals(R.drawable.zt_jiedan, background(screen, R.id.order_status_img));
		// From the third status the recycler section replaces the appointment and remark sections.
		assertEquals("shipped time", sections(screen));
		assertEquals("李师傅 城东再生资源回收站 HS0001 13900000000", text(screen, R.id.recycledUser_txt) + " "
				+ text(screen, R.id.recycledUser_company_txt) + " " + text(screen, R.id.recycledUser_number_txt) + " "
				+ text(screen, R.id.recycledUser_phone_txt));
		int[] stars = {R.id.rat1_img, R.id.rat2_img, R.id.rat3_img, R.id.rat4_img, R.id.rat5_img};
		// The recycler's score shows as four full thumb icons and one half icon.
		for (int i = 0; i < 5; i++) {
			assertEquals(i < 4 ? R.drawable.ico_thumb_cur : R.drawable.ico_thumb_half, background(screen, stars[i]));
		}
		// the screen opened at "00" loads again once the recycler took the order
		booked.loadOrderDetail(booked);
		waitFor(() -> background(booked, R.id.order_status_img) == R.drawable.zt_jiedan);
		assertEquals(View.GONE, booked.findViewById(R.id.my_title_right).getVisibility());
		// The phone button starts ACTION_DIAL, not a direct call, with a tel: URI for the
		// recycler's number.
		click(screen, R.id.call_phone);
		Intent dial = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:13900000000", dial.getDataString());

		server.advanceOrder(order);
		screen = detail(order);
		assertEquals(R.drawable.zt_shouhuo, background(screen, R.id.order_status_img));
		assertEquals("shipped time", sections(screen));

		server.advanceOrder(order);
		screen = detail(order);
		assertEquals(R.drawable.zt_jiesuan, background(screen, R.id.order_status_img));
		assertEquals("assign time recycled completed", sections(screen));
		assertEquals("李师傅", text(screen, R.id.recyclingMember_txt));
		// The recycled amount is shown with the unit "清豆" appended.
		assertEquals("2清豆", text(screen, R.id.grossRecycling_txt));
		// axtion_layout is the rating action. It shows from this status on, and the rating test
		// later uses it.
		assertEquals(View.VISIBLE, screen.findViewById(R.id.axtion_layout).getVisibility());

		server.advanceOrder(order);
		screen = detail(order);
		assertEquals(R.drawable.zt_wancheng, background(screen, R.id.order_status_img));
		assertEquals("assign time recycled completed", sections(screen));
	}

	@Test
	public void cancellingAfterConfirmingMarksTheOrderCancelled() throws Exception {
		setUpUser("13800000012");
		String order = book("01,02", "20300101");
		OdreDetailActivity screen = detail(order);
		// The title button opens a confirm dialog. Its cancel button closes the dialog without a
		// request, so after settling the status is still "00".
		click(screen, R.id.my_title_right);
		Dialog confirm = ShadowDialog.getLatestDialog();
		confirm.findViewById(R.id.tvMsg_action_cancel).performClick();
		assertFalse(confirm.isShowing());
		settle();
		assertEquals("00", orderInfo(order).getString("orderStatus"));

		click(screen, R.id.my_title_right);
		// The same dialog instance is shown again rather than a new one, which is why the old
		// reference can be checked.
		assertTrue(confirm.isShowing());
		confirm.findViewById(R.id.tvMsg_action).performClick();
		// "10" is the status the server gives after a confirmed cancel. The stamp then turns to
		// zt_quxiao.
		waitFor(() -> "10".equals(orderInfo(order).getString("orderStatus")));
		OdreDetailActivity cancelled = screen;
		waitFor(() -> background(cancelled, R.id.order_status_img) == R.drawable.zt_quxiao);
		assertEquals("取消预约成功", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, screen.findViewById(R.id.my_title_right).getVisibility());
		assertFalse(screen.findViewById(R.id.appointmentdate_txt).isEnabled());
		screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Leaving with the back key after a cancel sets RESULT_OK for whoever started the screen.
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());

		// the recycler took the order while the screen was open
		String taken = book("01,02", "20300101");
		screen = detail(taken);
		server.advanceOrder(taken);
		// The screen still shows the order as "00" and offers the cancel, but the server has it at
		// "01", so it refuses and the status stays unchanged.
		click(screen, R.id.my_title_right);
		ShadowDialog.getLatestDialog().findViewById(R.id.tvMsg_action).performClick();
		waitFor(() -> "订单已派单，不能取消".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("01", orderInfo(taken).getString("orderStatus"));
	}

	@Test
	public void pickingANewTimeReschedulesTheOrder() throws Exception {
		setUpUser("13800000013");
		String order = book("01,02", "20300101");
		OdreDetailActivity screen = detail(order);
		click(screen, R.id.appointmentdate_txt);
		// In the popup, child 1 holds the day and slot pickers and child 0 holds the buttons, of
		// which index 2 confirms.
		ViewGroup popup = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		NumberPicker day = (NumberPicker) ((ViewGroup) popup.getChildAt(1)).getChildAt(0);
		NumberPicker slot = (NumberPicker) ((ViewGroup) popup.getChildAt(1)).getChildAt(1);
		// turning the day wheel: the picker's own listener (which Robolectric keeps) links the slots
		day.setValue(1);
		// setValue does not notify listeners, so the listener is called by hand with old value 0
		// and new value 1 to rebuild the slot list for the new day.
		shadowOf(day).getOnValueChangeListener().onValueChange(day, 0, 1);
		slot.setValue(1);
		// A day label starts with a 10-character "yyyy-MM-dd" date. The server keeps it without
		// dashes, as the replace below shows.
		String date = day.getDisplayedValues()[1].substring(0, 10);
		String time = slot.getDisplayedValues()[1];
		((ViewGroup) popup.getChildAt(0)).getChildAt(2).performClick();
		OdreDetailActivity rescheduled = screen;
		waitFor(() -> (date + " " + time).equals(text(rescheduled, R.id.appointmentdate_txt)));
		assertEquals("修改预约时间成功", ShadowToast.getTextOfLatestToast());
		assertEquals(date.replace("-", ""), orderInfo(order).getString("appointmentDate"));
		assertEquals(time, orderInfo(order).getString("appointmentTime"));

		server.advanceOrder(order);
		// The popup view is reused on the second open. Confirming the unchanged picks fails
		// because the order has already moved to "01".
		click(screen, R.id.appointmentdate_txt);
		((ViewGroup) popup.getChildAt(0)).getChildAt(2).performClick();
		waitFor(() -> "订单已派单，不能修改预约时间".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void ratingACompletedOrderNeedsAText() throws Exception {
		setUpUser("13800000014");
		String order = book("01,02", "20300101");
		// Five steps bring the order to the completed status, where the rating action shows.
		for (int i = 0; i < 5; i++) server.advanceOrder(order);
		OdreDetailActivity screen = detail(order);
		RatingBar rating = (RatingBar) screen.findViewById(R.id.satisfaction_rat);
		click(screen, R.id.axtion_layout);
		settle();
		// An empty evaluation text is rejected before the rating is checked.
		assertEquals("请输入您对次服务的评价", ShadowToast.getTextOfLatestToast());

		type(screen, R.id.evaluationContent_txt, "准时 & 礼貌");
		rating.setRating(0);
		click(screen, R.id.axtion_layout);
		waitFor(() -> "请评分".equals(ShadowToast.getTextOfLatestToast()));
		// A rating of 0 is rejected, and isRated stays "01".
		assertEquals("01", orderInfo(order).getString("isRated"));

		rating.setRating(5);
		click(screen, R.id.axtion_layout);
		waitFor(() -> screen.findViewById(R.id.axtion_layout).getVisibility() == View.GONE);
		assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
		JSONObject rated = orderInfo(order);
		assertEquals("00", rated.getString("isRated"));
		assertEquals(5, (int) rated.getInteger("satisfaction"));
		assertEquals("准时 & 礼貌", rated.getString("evaluationContent"));
		assertEquals("准时 & 礼貌", text(screen, R.id.evaluationContent_txt));
		assertFalse(screen.findViewById(R.id.evaluationContent_txt).isEnabled());
		// After a successful rating, the text field is disabled and the bar is only an indicator,
		// so the rating cannot be sent twice.
		assertTrue(rating.isIndicator());
		assertEquals(R.drawable.zt_wancheng, background(screen, R.id.order_status_img));
	}

	/** The sections of the screen that show, in layout order. */
	private static String sections(Activity screen) {
		// ids[i] is reported as names[i]. For example, "assign time remark" means
		// appointmentDate_lay, client_lay and remark_lay are visible and the rest are not.
		int[] ids = {R.id.appointmentDate_lay, R.id.satff_lay, R.id.client_lay, R.id.grossRecycling_lay, R.id.evaluationContent_lay, R.id.remark_lay};
		String[] names = {"assign", "shipped", "time", "recycled", "completed", "remark"};
		StringBuilder shown = new StringBuilder();
		for (int i = 0; i < ids.length; i++) {
			if (screen.findViewById(ids[i]).getVisibility() == View.VISIBLE) shown.append(shown.length() > 0 ? " " : "").append(names[i]);
		}
		return shown.toString();
	}

	private static int background(Activity screen, int id) {
		// Gives the drawable resource the background was inflated from. This only works for
		// backgrounds set from a resource id.
		return shadowOf(screen.findViewById(id).getBackground()).getCreatedFromResId();
	}

	private JSONObject orderInfo(String orderId) throws Exception {
		return post("OrderInfo", "orderId", orderId);
	}

	private OdreDetailActivity detail(String orderId) throws Exception {
		// The order id goes in the "orderId" extra. The wait below ends only when the loaded order
		// number is shown.
		OdreDetailActivity screen = open(OdreDetailActivity.class, new Intent().putExtra("orderId", orderId));
		waitFor(() -> orderId.equals(text(screen, R.id.orderNum_txt)));
		return screen;
	}
}
