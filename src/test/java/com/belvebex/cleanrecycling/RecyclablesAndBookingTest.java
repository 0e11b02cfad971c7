/*
 * Drives the recyclable-selection and booking screens the way a user would, against the server
 * that ServerTest starts for each test. The first test checks two rows on SelectRecoveryActivity
 * and reads the ids and names it passes on to PostRecoveryActivity. The second test feeds that
 * same extra to PostRecoveryActivity. It then picks an address, a time and a remark through child
 * screens, submits, and reads the stored order back from the server with a direct post. The fields
 * and helpers it relies on come from ServerTest: userId must be set before addAddress, and each
 * child screen's result must be handed back before the booking screen is read again.
 */
package com.belvebex.cleanrecycling;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONObject;
import com.belvebex.cleanrecycling.activity.FeedBackActivity;
import com.belvebex.cleanrecycling.activity.MyAddressActivity;
import com.belvebex.cleanrecycling.activity.OrderLIstActivity;
import com.belvebex.cleanrecycling.activity.PostRecoveryActivity;
import com.belvebex.cleanrecycling.activity.SelectRecoveryActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RecyclablesAndBookingTest extends ServerTest {

	@Test
	public void checkedRecyclablesGoOnToBooking() throws Exception {
		// The phone logs in through the real login screen, so the activity below loads its list as
		// that user.
		login("13800000001");
		SelectRecoveryActivity screen = open(SelectRecoveryActivity.class, null);
		ListView list = screen.findViewById(R.id.recovery_listview);
		// The four rows come from the server, so the list is polled until the reply has filled the
		// adapter.
		waitFor(() -> list.getAdapter().getCount() == 4);
		assertEquals("废纸", text(list.getChildAt(0), R.id.item_articleName));

		// With nothing checked, the submit button must only toast and start no screen.
		click(screen, R.id.axtion_layout);
		assertEquals("请至少选择一种回收物品", toast());
		assertNull(shadowOf(screen).getNextStartedActivity());

		// Checking positions 1 and 2, the second and third rows, should select exactly those two
		// items.
		list.performItemClick(list.getChildAt(1), 1, 0);
		list.performItemClick(list.getChildAt(2), 2, 0);
		click(screen, R.id.axtion_layout);
		Intent intent = shadowOf(screen).getNextStartedActivity();
		assertEquals(PostRecoveryActivity.class.getName(), intent.getComponent().getClassName());
		// Both the ids and the names follow list order: the ids are joined by a comma, and each
		// name is followed by two spaces.
		assertArrayEquals(new String[] {"02,03", "塑料瓶  旧衣物  "}, intent.getStringArrayExtra("recoveryArr"));
	}

	@Test
	public void bookingPicksAddressTimeAndRemarkAndRefusesARepeat() throws Exception {
		// The id is kept in the field because addAddress and the order query below both send it.
		userId = login("13800000003");
		// The extra has the same shape that the selection screen sends, so this screen can be
		// tested without going through that one.
		Intent items = new Intent().putExtra("recoveryArr", new String[] {"01,03", "废纸  旧衣物  "});
		PostRecoveryActivity post = open(PostRecoveryActivity.class, items);
		// No address has been added yet, so submitting is refused with a toast.
		click(post, R.id.axtion_layout);
		assertEquals("请添写上门地址", toast());

		addAddress("张三", "13900000001", "西湖区", "桂花苑", "1幢");
		addAddress("李四", "13900000002", "拱墅区", "运河新村", "2幢");
		// A new screen is opened after the two addresses exist on the server, and it shows the
		// first one added.
		PostRecoveryActivity booking = open(PostRecoveryActivity.class, items);
		assertEquals("废纸  旧衣物  ", text(booking, R.id.recovery_names));
		assertEquals("张三  13900000001", text(booking, R.id.user_name));
		click(booking, R.id.show_addressList_lay);
		MyAddressActivity addresses = next(booking, MyAddressActivity.class);
		ListView list = addresses.findViewById(R.id.mListView);
		// The rows are polled, and then settle lets any remaining reply land before the second row
		// is tapped.
		waitFor(() -> list.getChildCount() == 2);
		settle();
		list.performItemClick(list.getChildAt(1), 1, 0);
		// The address screen has finished, and its result is delivered to the booking screen,
		// which then shows the second address.
		handBack(booking, addresses);
		assertEquals("李四  13900000002", text(booking, R.id.user_name));

		click(booking, R.id.axtion_layout);
		assertEquals("请选择预约时间", toast());
		click(booking, R.id.recovery_date_lay);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ViewGroup bar = (ViewGroup) ((ViewGroup) popup.getContentView()).getChildAt(0);
		ViewGroup wheels = (ViewGroup) ((ViewGroup) popup.getContentView()).getChildAt(1);
		NumberPicker day = (NumberPicker) wheels.getChildAt(0);
		NumberPicker slot = (NumberPicker) wheels.getChildAt(1);
		// Each click on a wheel's first child steps it one value forward from index 0. So one
		// click selects day index 1 and two clicks select slot index 2, the values read back
		// below. The third child of the top bar confirms the choice and closes the popup.
		day.getChildAt(0).performClick();
		slot.getChildAt(0).performClick();
		slot.getChildAt(0).performClick();
		bar.getChildAt(2).performClick();
		String date = day.getDisplayedValues()[1];
		String time = slot.getDisplayedValues()[2];
		assertEquals(date, text(booking, R.id.recovery_date));
		assertEquals(time, text(booking, R.id.recovery_time));
		assertFalse(popup.isShowing());

		click(booking, R.id.remark_txt_lay);
		FeedBackActivity remark = next(booking, FeedBackActivity.class);
		type(remark, R.id.edittext_feedback, "请先打电话 谢谢");
		click(remark, R.id.my_title_right);
		handBack(booking, remark);
		assertEquals("请先打电话 谢谢", text(booking, R.id.remark_txt));

		click(booking, R.id.axtion_layout);
		// The confirm dialog's action button sends the order.
		ShadowDialog.getLatestDialog().findViewById(R.id.tvMsg_action).performClick();
		// A one-element array lets the lambda store the intent, and getNextStartedActivity
		// consumes it, so it can be checked only once, further down.
		Intent[] started = new Intent[1];
		waitFor(() -> (started[0] = shadowOf(booking).getNextStartedActivity()) != null);
		JSONObject order = post("MyOrderList", "page", "1", "userId", userId).getJSONArray("data").getJSONObject(0);
		// The shown day begins with a ten-character dashed date, and the server keeps it as the
		// same digits without dashes.
		assertEquals(date.substring(0, 10).replace("-", ""), order.getString("appointmentDate"));
		assertEquals(time, order.getString("appointmentTime"));
		// The names are stored as a JSON array, without the two-space padding the screen shows.
		assertEquals("[\"废纸\",\"旧衣物\"]", order.getString("recycledItems"));
		// The area, community and address of the chosen second address are joined by single
		// spaces.
		assertEquals("拱墅区 运河新村 2幢", order.getString("clientAddress"));
		assertEquals("请先打电话 谢谢", order.getString("remark"));

		// The same screen submits again, and the server refuses the repeat with a toast while no
		// new screen starts.
		click(booking, R.id.axtion_layout);
		ShadowDialog.getLatestDialog().findViewById(R.id.tvMsg_action).performClick();
		waitFor(() -> "重复提交订单".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(booking).getNextStartedActivity());
		assertEquals(OrderLIstActivity.class.getName(), started[0].getComponent().getClassName());
		// The order list started by the first submit shows exactly the one order.
		OrderLIstActivity orders = open(OrderLIstActivity.class, started[0]);
		waitFor(() -> ((ListView) orders.findViewById(R.id.order_listview)).getAdapter().getCount() == 1);
		// The first successful submit also finished the booking screen.
		assertTrue(booking.isFinishing());
	}
}
