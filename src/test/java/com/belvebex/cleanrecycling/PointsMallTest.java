/*
 * Walks the points mall from its banners and product grid through the goods page and the exchange
 * screen to the points screen. Points are earned on the stub server by settling an order, and each
 * step is checked against the shown balance, the toasts and the started activities. Other tests
 * cover the bundled fallback banners when the server returns none, and the server's refusal when
 * there are not enough points. The mall's own controller is kept so that pausing and resuming it
 * shows the balance being read again.
 */
package com.belvebex.cleanrecycling;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvebex.cleanrecycling.activity.AddAdressActivity;
import com.belvebex.cleanrecycling.activity.CommodityexchangeActivity;
import com.belvebex.cleanrecycling.activity.MyPointsActivity;
import com.belvebex.cleanrecycling.activity.PointsMallActivity;
import com.belvebex.cleanrecycling.activity.UrlIntentDefault;
import com.belvebex.cleanrecycling.global.AppConfig;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PointsMallTest extends ServerTest {
	/**
	 * Toast text shown when the points do not cover the chosen count.
	 */
	private static final String POOR = "对不起,您当前的积分值不够哦";

	@Test
	public void mallListsBannersAndGoodsAndExchangesForPoints() throws Exception {
		// Settling items "04,03" leaves a balance of 22, which the mall shows below.
		earn("13800000001", "04,03");
		ActivityController<PointsMallActivity> controller = Robolectric.buildActivity(PointsMallActivity.class).setup();
		PointsMallActivity mall = controller.get();
		ViewPager pager = (ViewPager) mall.findViewById(R.id.imgview_viewpager);
		GridView grid = (GridView) mall.findViewById(R.id.commodity_gridview);
		waitFor(() -> text(mall, R.id.txt_integral).equals("22") && pager.getAdapter() != null
				&& pager.getAdapter().getCount() == 2 && grid.getAdapter().getCount() == 2);
		View row = grid.getAdapter().getView(0, null, grid);
		assertEquals("环保购物袋", text(row, R.id.title_item));
		assertEquals("5清豆", text(row, R.id.price_item));
		// With two banners, one slide interval moves to page 1 and the next one wraps back to 0.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AppConfig.slideInterval));
		assertEquals(1, pager.getCurrentItem());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AppConfig.slideInterval));
		assertEquals(0, pager.getCurrentItem());

		// performClick returns true only when a click listener handled the click.
		assertTrue(pager.getChildAt(0).findViewById(R.id.image).performClick());
		Intent page = shadowOf(mall).getNextStartedActivity();
		assertEquals(server.apiUrl() + "/client/goods1.html", page.getStringExtra("url"));

		grid.performItemClick(row, 0, 0);
		UrlIntentDefault goods = next(mall, UrlIntentDefault.class);
		assertEquals(View.VISIBLE, goods.findViewById(R.id.action_next_lay).getVisibility());
		// The count starts at 0, so minus starts disabled.
		assertFalse(goods.findViewById(R.id.count_minus).isEnabled());
		for (int i = 0; i < 4; i++) {
			click(goods, R.id.count_add);
		}
		settle();
		assertEquals(POOR, ShadowToast.getTextOfLatestToast());
		assertEquals("4", text(goods, R.id.count_txt));
		click(goods, R.id.count_minus);
		assertEquals("3", text(goods, R.id.count_txt));
		assertTrue(goods.findViewById(R.id.count_minus).isEnabled());
		// Emptying the count field disables minus. Typing "3" restores a valid count for the
		// exchange.
		type(goods, R.id.count_txt, "");
		assertFalse(goods.findViewById(R.id.count_minus).isEnabled());
		type(goods, R.id.count_txt, "3");
		click(goods, R.id.action_next);
		CommodityexchangeActivity exchange = next(goods, CommodityexchangeActivity.class);
		assertEquals("环保购物袋", text(exchange, R.id.recovery_names));
		assertEquals("3", text(exchange, R.id.recovery_count));
		assertEquals(View.VISIBLE, exchange.findViewById(R.id.show_addressList_lay).getVisibility());
		// The default address shows name and phone separated by two spaces.
		assertEquals("张三  13800000001", text(exchange, R.id.user_name));

		click(exchange, R.id.axtion_layout);
		// Cancelling closes the confirm dialog without submitting. The next press shows the same
		// dialog again.
		assertTrue(confirm().findViewById(R.id.tvMsg_action_cancel).performClick());
		assertFalse(confirm().isShowing());
		click(exchange, R.id.axtion_layout);
		assertTrue(confirm().isShowing());
		assertTrue(confirm().findViewById(R.id.tvMsg_action).performClick());
		waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
		MyPointsActivity points = next(exchange, MyPointsActivity.class);
		// Three items at 5 each cost 15, leaving 22 − 15 = 7.
		waitFor(() -> text(points, R.id.integra_all).equals("7"));
		assertTrue(goods.isFinishing() && exchange.isFinishing());
		// Pausing and resuming the mall reads the balance again, so it shows 7 instead of the 22
		// loaded earlier.
		controller.pause().resume();
		assertEquals("7", text(mall, R.id.txt_integral));
	}

	@Test
	public void bannersFallBackToBundledImagesWhenServerHasNone() throws Exception {
		login("13800000003");
		HttpServer empty = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// Answers every path with status "00" and an empty data list.
		empty.createContext("/", exchange -> {
			byte[] body = "{\"status\":\"00\",\"data\":[]}".getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		empty.start();
		AppConfig.baseUrl = "http://127.0.0.1:" + empty.getAddress().getPort() + "/";
		PointsMallActivity mall = open(PointsMallActivity.class, null);
		// The server is stopped right after the first open, so only that open's requests see the
		// empty replies.
		empty.stop(0);
		ViewPager pager = (ViewPager) mall.findViewById(R.id.imgview_viewpager);
		assertEquals(3, pager.getAdapter().getCount());
		// Three bundled images replace the missing banners. An offscreen limit of 2 keeps all
		// three pages created as children so each can be read.
		pager.setOffscreenPageLimit(2);
		settle();
		int[] images = {R.drawable.shop1, R.drawable.shop2, R.drawable.shop_3};
		for (int i = 0; i < images.length; i++) {
			ImageView image = (ImageView) pager.getChildAt(i).findViewById(R.id.image);
			assertEquals(images[i], shadowOf(image.getBackground()).getCreatedFromResId());
		}
		assertEquals(View.GONE, mall.findViewById(R.id.image_empty).getVisibility());
		assertEquals(View.VISIBLE, mall.findViewById(R.id.shops_empty).getVisibility());
		pager.getChildAt(0).findViewById(R.id.image).performClick();
		// A bundled banner has no content URL, so clicking it starts nothing.
		assertNull(shadowOf(mall).getNextStartedActivity());

		// baseUrl still points at the stopped server, so this open fails. The banner area then
		// shows image_empty, has no adapter and hides the progress bar.
		PointsMallActivity offline = open(PointsMallActivity.class, null);
		waitFor(() -> offline.findViewById(R.id.image_empty).getVisibility() == View.VISIBLE);
		assertNull(((ViewPager) offline.findViewById(R.id.imgview_viewpager)).getAdapter());
		assertEquals(View.GONE, offline.findViewById(R.id.loading_progressbar).getVisibility());
	}

	@Test
	public void exchangeAddsDeliveryAddressAndIsRefusedWithoutEnoughPoints() throws Exception {
		login("13800000002");
		PointsMallActivity mall = open(PointsMallActivity.class, null);
		GridView grid = (GridView) mall.findViewById(R.id.commodity_gridview);
		// No points have been earned in this test, so even a count of 1 of the second product is
		// refused locally with the low-points toast.
		grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
		UrlIntentDefault goods = next(mall, UrlIntentDefault.class);
		click(goods, R.id.count_add);
		assertEquals("1", text(goods, R.id.count_txt));
		click(goods, R.id.action_next);
		settle();
		assertEquals(POOR, ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(goods).getNextStartedActivity());

		// Opening the exchange screen straight from an intent skips the goods page's local check,
		// so the submit below reaches the server.
		Intent stale = new Intent().putExtra("productId", "G02").putExtra("productName", "不锈钢保温杯").putExtra("count", "1");
		CommodityexchangeActivity exchange = open(CommodityexchangeActivity.class, stale);
		assertEquals(View.GONE, exchange.findViewById(R.id.show_addressList_lay).getVisibility());
		click(exchange, R.id.axtion_layout);
		settle();
		assertEquals("请添写送货地址", ShadowToast.getTextOfLatestToast());

		click(exchange, R.id.open_addressList_lay);
		ShadowActivity.IntentForResult request = shadowOf(exchange).getNextStartedActivityForResult();
		// Clearing the recorded starts means the later null check only sees activities started
		// after this point.
		shadowOf(exchange).clearNextStartedActivities();
		AddAdressActivity add = open(AddAdressActivity.class, request.intent);
		assertEquals("添加新地址", add.titleView.getText().toString());
		type(add, R.id.userName_txt, "李四");
		type(add, R.id.userPhone_txt, "13800000002");
		((TextView) add.findViewById(R.id.area_txt)).setText("西湖区");
		((TextView) add.findViewById(R.id.community_txt)).setText("桂花苑");
		type(add, R.id.address_txt, "3幢101");
		click(add, R.id.my_title_right);
		waitFor(add::isFinishing);
		// Returns the add screen's result to the exchange screen, which then shows the new address
		// instead of the add prompt.
		handBack(exchange, add);
		assertEquals(View.GONE, exchange.findViewById(R.id.open_addressList_lay).getVisibility());
		assertEquals(View.VISIBLE, exchange.findViewById(R.id.show_addressList_lay).getVisibility());
		assertEquals("李四  13800000002", text(exchange, R.id.user_name));

		click(exchange, R.id.axtion_layout);
		assertTrue(confirm().findViewById(R.id.tvMsg_action).performClick());
		waitFor(() -> "清豆不足".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(exchange).getNextStartedActivity());
		// When the server refuses, the submit action stays enabled so the user can try again.
		assertTrue(exchange.findViewById(R.id.axtion_layout).isEnabled());
	}

	private static Dialog confirm() {
		return ShadowDialog.getLatestDialog();
	}

	/** Logs in, books a pick-up of the given items at a served address and lets the recycler settle it. */
	private void earn(String phone, String items) throws Exception {
		setUpUser(phone);
		String orderId = book(items, "20300101");
		// advanceOrder returns the order's new status, and the loop stops once it reports "05".
		while (!server.advanceOrder(orderId).equals("05")) {
		}
	}
}
