package com.belvebex.cleanrecycling;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.belvebex.cleanrecycling.activity.AddAdressActivity;
import com.belvebex.cleanrecycling.activity.MyAddressActivity;
import com.belvebex.cleanrecycling.activity.SelectAreaActivity;
import com.belvebex.cleanrecycling.model.Address;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AddressTest extends ServerTest {

	/** Setup only: adds an address on the server and returns its id. */
	private String addAddress(String name, String area, String community) throws Exception {
		return addAddress(name, "13900000001", area, community, "1幢");
	}

	private JSONArray serverAddresses() throws Exception {
		return post("AddressList", "userId", userId).getJSONArray("data");
	}

	private MyAddressActivity addressList(Intent intent, int rows) throws Exception {
		MyAddressActivity screen = open(MyAddressActivity.class, intent);
		ListView list = screen.findViewById(R.id.mListView);
		waitFor(() -> list.getChildCount() == rows);
		return screen;
	}

	private static void tapRow(MyAddressActivity screen, int position) {
		ListView list = screen.findViewById(R.id.mListView);
		list.performItemClick(list.getChildAt(position), position, 0);
	}

	private static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	/** Swipes the row left to open its menu, then taps the menu's first item, as a finger would. */
	private static void swipeAndTapMenu(MyAddressActivity screen, int position) {
		ListView list = screen.findViewById(R.id.mListView);
		View row = list.getChildAt(position);
		float y = row.getTop() + row.getHeight() / 2f;
		touch(list, MotionEvent.ACTION_DOWN, 300, y);
		touch(list, MotionEvent.ACTION_MOVE, 250, y);
		touch(list, MotionEvent.ACTION_MOVE, 100, y);
		touch(list, MotionEvent.ACTION_UP, 100, y);
		touch(list, MotionEvent.ACTION_DOWN, list.getWidth() - 10, y);
		touch(list, MotionEvent.ACTION_UP, list.getWidth() - 10, y);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void choosingRefusesAnAddressOutsideTheServedPairs() throws Exception {
		userId = login("13800000011");
		addAddress("张三", "拱墅区", "桂花苑");
		String served = addAddress("李四", "西湖区", "荷风小区");
		MyAddressActivity screen = addressList(null, 2);
		settle();
		tapRow(screen, 0);
		assertEquals("对不起,所选地址为不支持区域", toast());
		assertFalse(screen.isFinishing());
		tapRow(screen, 1);
		assertTrue(screen.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		assertEquals(served, ((Address) shadowOf(screen).getResultIntent().getParcelableExtra("address")).getAddressId());
	}

	@Test
	public void editModeEditsAndSwipeDeletesButKeepsTheChosenAddress() throws Exception {
		userId = login("13800000012");
		Address chosen = new Address();
		chosen.setAddressId(addAddress("张三", "西湖区", "桂花苑"));
		addAddress("李四", "西湖区", "荷风小区");
		MyAddressActivity screen = addressList(new Intent().putExtra("defaultAddress", chosen), 2);
		click(screen, R.id.my_title_right);
		assertEquals("回收地址管理", text(screen, R.id.my_title));
		assertEquals("新增", text(screen, R.id.my_title_right));

		tapRow(screen, 1);
		AddAdressActivity edit = next(screen, AddAdressActivity.class);
		assertEquals("编辑地址", text(edit, R.id.my_title));
		assertEquals("李四", text(edit, R.id.userName_txt));
		type(edit, R.id.userName_txt, "王五");
		edit.findViewById(R.id.radio_nv).performClick();
		click(edit, R.id.my_title_right);
		waitFor(edit::isFinishing);
		handBack(screen, edit);
		assertEquals("王五  13900000001", text(((ListView) screen.findViewById(R.id.mListView)).getChildAt(1), R.id.user_name));
		tapRow(screen, 1);
		assertTrue(((RadioButton) next(screen, AddAdressActivity.class).findViewById(R.id.radio_nv)).isChecked());
		assertEquals("王五", serverAddresses().getJSONObject(1).getString("name"));
		assertEquals(1, serverAddresses().getJSONObject(1).getIntValue("sex"));

		swipeAndTapMenu(screen, 0);
		assertEquals("确定要删除此地址？", text(ShadowDialog.getLatestDialog(), R.id.tvMsg));
		ShadowDialog.getLatestDialog().findViewById(R.id.tvMsg_action).performClick();
		assertEquals("对不起，您不能删除当前已选地址", toast());
		swipeAndTapMenu(screen, 1);
		ShadowDialog.getLatestDialog().findViewById(R.id.tvMsg_action).performClick();
		waitFor(() -> "删除成功".equals(toast()));
		assertEquals(1, ((ListView) screen.findViewById(R.id.mListView)).getAdapter().getCount());
		assertEquals(chosen.getAddressId(), serverAddresses().getJSONObject(0).getString("addressId"));
		assertEquals(1, serverAddresses().size());

		screen.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertEquals("选择回收地址", text(screen, R.id.my_title));
		assertFalse(screen.isFinishing());
	}

	@Test
	public void addingValidatesEachFieldAndHandsTheSavedAddressBack() throws Exception {
		userId = login("13800000013");
		MyAddressActivity screen = addressList(null, 0);
		click(screen, R.id.my_title_right);
		click(screen, R.id.my_title_right);
		AddAdressActivity add = next(screen, AddAdressActivity.class);
		click(add, R.id.my_title_right);
		assertEquals("请输入联系人", toast());
		type(add, R.id.userName_txt, "赵六");
		click(add, R.id.my_title_right);
		assertEquals("请输入手机号", toast());
		type(add, R.id.userPhone_txt, "1391234");
		click(add, R.id.my_title_right);
		assertEquals("请输入正确手机号", toast());
		type(add, R.id.userPhone_txt, "13912345678");
		click(add, R.id.my_title_right);
		assertEquals("请选择区域", toast());

		click(add, R.id.area_txt_lay);
		SelectAreaActivity areas = next(add, SelectAreaActivity.class);
		ListView areaList = areas.findViewById(R.id.area_listview);
		waitFor(() -> areaList.getChildCount() == 3);
		areaList.performItemClick(areaList.getChildAt(0), 0, 0);
		handBack(add, areas);
		assertEquals("西湖区", text(add, R.id.area_txt));
		click(add, R.id.my_title_right);
		assertEquals("请选择小区街道", toast());

		click(add, R.id.community_txt_lay);
		SelectAreaActivity communities = next(add, SelectAreaActivity.class);
		waitFor(() -> ((GridView) communities.findViewById(R.id.gridview_remen)).getCount() == 2);
		type(communities, R.id.community_edit, "运");
		PopupWindow dropDown = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView matches = (ListView) dropDown.getContentView();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, matches.getChildCount());
		matches.getChildAt(0).performClick();
		handBack(add, communities);
		assertEquals("运河新村", text(add, R.id.community_txt));
		assertEquals("拱墅区", text(add, R.id.area_txt));

		click(add, R.id.area_txt_lay);
		SelectAreaActivity other = next(add, SelectAreaActivity.class);
		ListView otherList = other.findViewById(R.id.area_listview);
		waitFor(() -> otherList.getChildCount() == 3);
		otherList.performItemClick(otherList.getChildAt(0), 0, 0);
		assertEquals("对不起，当前所选择的小区并不在此区域内哦", toast());
		assertFalse(other.isFinishing());

		click(add, R.id.my_title_right);
		assertEquals("请输入具体地址以及楼栋号", toast());
		type(add, R.id.address_txt, "3幢2单元");
		add.findViewById(R.id.radio_nv).performClick();
		click(add, R.id.my_title_right);
		waitFor(add::isFinishing);
		Address saved = shadowOf(add).getResultIntent().getParcelableExtra("address");
		JSONObject onServer = serverAddresses().getJSONObject(0);
		assertEquals(onServer.getString("addressId"), saved.getAddressId());
		assertEquals("赵六 13912345678 拱墅区 运河新村 3幢2单元 1", onServer.getString("name") + " " + onServer.getString("phone") + " "
				+ onServer.getString("area") + " " + onServer.getString("community") + " " + onServer.getString("address") + " " + onServer.getString("sex"));
		assertEquals("赵六 拱墅区 运河新村 3幢2单元 1", saved.getName() + " " + saved.getArea() + " " + saved.getCommunity() + " " + saved.getAddress() + " " + saved.getSex());
		handBack(screen, add);
		ListView list = screen.findViewById(R.id.mListView);
		waitFor(() -> list.getChildCount() == 1);
		assertEquals("赵六  13912345678", text(list.getChildAt(0), R.id.user_name));
	}

	@Test
	public void deliveryAddressTakesTheDistrictOfItsCommunity() throws Exception {
		userId = login("13800000014");
		AddAdressActivity add = open(AddAdressActivity.class, new Intent().putExtra("fromType", -1));
		click(add, R.id.community_txt_lay);
		SelectAreaActivity communities = next(add, SelectAreaActivity.class);
		type(communities, R.id.community_edit, "良渚文化村");
		click(communities, R.id.my_title_right);
		handBack(add, communities);
		click(add, R.id.area_txt_lay);
		SelectAreaActivity areas = next(add, SelectAreaActivity.class);
		ListView areaList = areas.findViewById(R.id.area_listview);
		waitFor(() -> areaList.getAdapter().getCount() == 13);
		areaList.performItemClick(null, 7, 0);
		handBack(add, areas);
		assertEquals("余杭区", text(add, R.id.area_txt));
	}

	@Test
	public void aPassedListCanBeChosenFromBeforeTheServerAnswers() throws Exception {
		userId = login("13800000015");
		addAddress("张三", "西湖区", "桂花苑");
		ArrayList<Address> passed = new ArrayList<Address>(JSON.parseArray(serverAddresses().toJSONString(), Address.class));
		server.stop();
		MyAddressActivity screen = open(MyAddressActivity.class, new Intent().putExtra("fromType", 2).putParcelableArrayListExtra("addressList", passed));
		tapRow(screen, 0);
		assertTrue(screen.isFinishing());
		assertEquals(passed.get(0).getAddressId(), ((Address) shadowOf(screen).getResultIntent().getParcelableExtra("address")).getAddressId());
	}
}
