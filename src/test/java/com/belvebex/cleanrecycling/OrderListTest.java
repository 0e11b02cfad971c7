/*
 * Checks how OrderLIstActivity pages orders, refreshes them, lays out rows for each status, and
 * reloads after returning from the detail screen. Orders are booked with the stub server and moved
 * on with advanceOrder. The list is then opened and the test waits for the expected row count
 * before reading rows through row(), which scrolls each one into view. steps() turns a row's five
 * progress icons into a digit string so the progress can be compared in one assertion.
 */
package com.belvebex.cleanrecycling;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RatingBar;

import com.belvebex.cleanrecycling.activity.OdreDetailActivity;
import com.belvebex.cleanrecycling.activity.OrderLIstActivity;
import com.belvebex.cleanrecycling.view.AbPullToRefreshView;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OrderListTest extends ServerTest {

	@Test
	public void showsTheTenNewestThenLoadsTheNextPageOnPullUp() throws Exception {
		setUpUser("13800000001");
		// Twelve orders dated 2030-01-01 to 2030-01-12. The first page holds the ten newest, from
		// the 12th down to the 3rd, and loading more brings in the 2nd and 1st.
		for (int day = 1; day <= 12; day++) book("01,02", String.format("203001%02d", day));
		OrderLIstActivity screen = open(OrderLIstActivity.class, null);
		ListView list = (ListView) screen.findViewById(R.id.order_listview);
		waitFor(() -> list.getCount() == 10);
		assertEquals("2030-01-12", text(row(list, 0), R.id.appointmentDate_txt));
		assertEquals("2030-01-03", text(row(list, 9), R.id.appointmentDate_txt));

		AbPullToRefreshView refresh = (AbPullToRefreshView) screen.findViewById(R.id.mPullRefreshView);
		// Dragging up from y 300 to y 50 is a pull-up, which loads the next page.
		drag(refresh, 300, 50);
		waitFor(() -> list.getCount() == 12);
		assertEquals("2030-01-01", text(row(list, 11), R.id.appointmentDate_txt));
		// The booked items "01,02" are listed by name, separated by a space.
		assertEquals("废纸 塑料瓶", text(row(list, 11), R.id.recycledItems_txt));
		// Once loading ends, the header is moved back above the view, at a top margin equal to
		// minus its height.
		assertEquals(-refresh.getHeaderView().getHeaderHeight(), topMargin(refresh.getHeaderView()));
	}

	@Test
	public void pullingDownReloadsTheFirstPage() throws Exception {
		setUpUser("13800000002");
		book("01,02", "20300101");
		OrderLIstActivity screen = open(OrderLIstActivity.class, null);
		ListView list = (ListView) screen.findViewById(R.id.order_listview);
		waitFor(() -> list.getCount() == 1);
		// This order is booked after the list loaded, so only the pull-down refresh below can
		// bring it in.
		book("01,02", "20300102");

		AbPullToRefreshView refresh = (AbPullToRefreshView) screen.findViewById(R.id.mPullRefreshView);
		drag(refresh, 50, 300);
		waitFor(() -> list.getCount() == 2);
		assertEquals("2030-01-02", text(row(list, 0), R.id.appointmentDate_txt));
		assertEquals(-refresh.getHeaderView().getHeaderHeight(), topMargin(refresh.getHeaderView()));
	}

	@Test
	public void eachStatusHasItsRowAndARowOpensItsDetail() throws Exception {
		setUpUser("13800000003");
		String open = book("01,02", "20300101");
		for (int i = 0; i < 3; i++) server.advanceOrder(open);
		String done = book("01,02", "20300102");
		for (int i = 0; i < 5; i++) server.advanceOrder(done);
		// postType "02" rates the completed order with a score of 4. On the line below, postType
		// "01" cancels the third order.
		post("OrderInfoCommit", "orderId", done, "postType", "02", "satisfaction", "4", "evaluationContent", "好");
		String cancelled = book("01,02", "20300103");
		post("OrderInfoCommit", "orderId", cancelled, "postType", "01");
		OrderLIstActivity screen = open(OrderLIstActivity.class, null);
		ListView list = (ListView) screen.findViewById(R.id.order_listview);
		waitFor(() -> list.getCount() == 3);

		// The cancelled order, dated the 3rd, is newest and comes first. Its row layout has no
		// progress icons and no completion time.
		View cancelRow = row(list, 0);
		assertNull(cancelRow.findViewById(R.id.orderStatus1_img));
		assertNull(cancelRow.findViewById(R.id.completeTime_txt));
		assertEquals("2030-01-03", text(cancelRow, R.id.appointmentDate_txt));

		View doneRow = row(list, 1);
		assertEquals("2清豆", text(doneRow, R.id.grossRecycling_txt));
		// The order was completed during this test run, so its completion time starts with today's
		// date.
		assertTrue(text(doneRow, R.id.completeTime_txt).startsWith(new SimpleDateFormat("yyyy-MM-dd").format(new Date())));
		assertEquals(4f, ((RatingBar) doneRow.findViewById(R.id.satisfaction_rat)).getRating(), 0f);

		// Three steps have been taken, so the first three icons are green.
		assertEquals("11100", steps(row(list, 2)));

		list.performItemClick(row(list, 2), 2, 2);
		// The row opens the detail screen for a result, with the order id as an extra.
		Intent detail = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(OdreDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(open, detail.getStringExtra("orderId"));
		// the order changed while its detail was open: coming back with RESULT_OK reloads the list
		server.advanceOrder(open);
		server.advanceOrder(open);
		shadowOf(screen).receiveResult(detail, Activity.RESULT_OK, new Intent());
		// Two more steps complete the order. A completion time on row 2 proves the list reloaded
		// after RESULT_OK.
		waitFor(() -> row(list, 2).findViewById(R.id.completeTime_txt) != null);
	}

	@Test
	public void aRecycledRowShowsOnlyItsOwnSteps() throws Exception {
		setUpUser("13800000004");
		for (int i = 0; i < 10; i++) {
			String order = book("01,02", String.format("203001%02d", i + 1));
			// Orders 1 to 7 take one step and orders 8 to 10 take four, so the newest order, the
			// 10th, tops the list at "11110".
			for (int step = 0; step < (i < 7 ? 1 : 4); step++) server.advanceOrder(order);
		}
		OrderLIstActivity screen = open(OrderLIstActivity.class, null);
		ListView list = (ListView) screen.findViewById(R.id.order_listview);
		waitFor(() -> list.getCount() == 10);
		assertEquals("11110", steps(row(list, 0)));
		// the rows of the newest orders, at "04", are reused further down for orders at "01"
		for (int position = 9; position >= 3; position--) assertEquals("10000", steps(row(list, position)));
	}

	@Test
	public void noOrdersShowsTheEmptyText() throws Exception {
		setUpUser("13800000005");
		OrderLIstActivity screen = open(OrderLIstActivity.class, null);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.order_empty).getVisibility());
		assertEquals(0, ((ListView) screen.findViewById(R.id.order_listview)).getCount());
	}

	/** Scrolls the row into view, as a user would, and returns it. */
	private static View row(ListView list, int position) {
		list.setSelection(position);
		shadowOf(Looper.getMainLooper()).idle();
		// The child index is relative to the first visible row, because ListView only keeps views
		// for the rows on screen.
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	/** The progress steps 1 to 5 of a row, 1 for green, 0 for grey. */
	private static String steps(View row) {
		int[] icons = {R.id.orderStatus1_img, R.id.orderStatus2_img, R.id.orderStatus3_img, R.id.orderStatus4_img, R.id.orderStatus5_img};
		StringBuilder steps = new StringBuilder();
		for (int icon : icons) {
			Drawable background = row.findViewById(icon).getBackground();
			// ico_lc_02 is the green step icon; any other background counts as grey.
			steps.append(shadowOf(background).getCreatedFromResId() == R.drawable.ico_lc_02 ? 1 : 0);
		}
		return steps.toString();
	}

	private static int topMargin(View view) {
		return ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).topMargin;
	}
}
