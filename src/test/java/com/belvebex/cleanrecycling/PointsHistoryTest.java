/*
 * Builds a points history on the stub server and checks how MyPointsActivity shows it. Twelve
 * orders of item "04" are each moved four steps, the last one is settled, and one product is
 * exchanged. The test then checks the total, the first page of ten rows and their kinds, a refused
 * load-more followed by a retry, and a pull-down refresh after another order settles.
 */
package com.belvebex.cleanrecycling;

import android.view.View;
import android.widget.ListView;

import com.belvebex.cleanrecycling.activity.MyPointsActivity;
import com.belvebex.cleanrecycling.global.MyApplication;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class PointsHistoryTest extends ServerTest {

	@Test
	public void historyPagesRecordsAndShowsSettledPendingAndExchanged() throws Exception {
		setUpUser("13800000004");
		List<String> orders = new ArrayList<>();
		for (int i = 0; i < 12; i++) {
			String orderId = book("04", "20300101");
			for (int step = 0; step < 4; step++) {
				server.advanceOrder(orderId);
			}
			orders.add(orderId);
		}
		// A fifth step settles only the last order, worth +20. The other eleven stay pending and
		// show an empty amount with "待结算".
		server.advanceOrder(orders.get(11));
		// Exchanging one G01 costs 5, so the total is 20 − 5 = 15.
		post("CommodityExchange", "userId", userId, "addressId", addressId, "serialNumber", "e1", "productId", "G01", "count", "1");

		MyPointsActivity screen = open(MyPointsActivity.class, null);
		waitFor(() -> text(screen, R.id.integra_all).equals("15"));
		ListView list = (ListView) screen.findViewById(R.id.points_listview);
		assertEquals(10, list.getAdapter().getCount());
		// Rows come newest first: the exchange, then the settled order, then the pending ones.
		assertRow(list, 0, "兑换", View.VISIBLE, "-5", "清豆", "环保购物袋 x1");
		assertRow(list, 1, "订单", View.INVISIBLE, "+20", "清豆", "废旧家电");
		assertRow(list, 2, "订单", View.INVISIBLE, "", "待结算", "废旧家电");

		View pullView = screen.findViewById(R.id.mPullRefreshView);
		// Scrolling to the last row first means the upward drag asks for the next page.
		list.setSelection(9);
		settle();
		// the server refuses one load-more; the next one asks for the same page again
		String user = MyApplication.getInstance().user.getUserId();
		// With an unknown user id the server refuses the load-more. The real id is put back before
		// the retry.
		MyApplication.getInstance().user.setUserId("unknown");
		drag(pullView, 650, 50);
		waitFor(() -> "用户不存在".equals(toast()));
		MyApplication.getInstance().user.setUserId(user);
		drag(pullView, 650, 50);
		// 12 orders plus 1 exchange make 13 records. Reaching 13 shows the retry asked for page
		// two again instead of skipping it.
		waitFor(() -> list.getAdapter().getCount() == 13);

		server.advanceOrder(orders.get(10));
		list.setSelection(0);
		settle();
		drag(pullView, 50, 650);
		// Refreshing reloads only the first ten rows, and the newly settled order now shows +20 in
		// row 2.
		waitFor(() -> list.getAdapter().getCount() == 10);
		assertRow(list, 2, "订单", View.INVISIBLE, "+20", "清豆", "废旧家电");
	}

	private static void assertRow(ListView list, int position, String type, int subtype, String amount, String unit, String content) {
		// Passing a null convertView makes the adapter build a fresh row for the position, whether
		// or not it is on screen.
		View row = list.getAdapter().getView(position, null, list);
		assertEquals(type, text(row, R.id.titletype_item));
		assertEquals(subtype, row.findViewById(R.id.titletype_item_second).getVisibility());
		assertEquals(amount, text(row, R.id.price_item));
		assertEquals(unit, text(row, R.id.price_info_item));
		assertEquals(content, text(row, R.id.content_item));
	}
}
