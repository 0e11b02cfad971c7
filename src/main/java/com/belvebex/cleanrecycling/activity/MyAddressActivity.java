/*
 * Lets the user pick an address or, in manage mode, edit and add addresses through
 * AddAdressActivity. initView reads fromType and sets the title. initData takes the address list
 * from intent extras, wires the adapter and swipe menu, and requests the address list and, for
 * fromType 0, the community list. In browse mode a row click returns the address as the activity
 * result. onActivityResult merges edited (303) and added (305) addresses back into the shared
 * list.
 */
package com.belvebex.cleanrecycling.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;

import com.belvebex.cleanrecycling.R;
import com.belvebex.cleanrecycling.adapter.AddressAdapter;
import com.belvebex.cleanrecycling.global.AppConfig;
import com.belvebex.cleanrecycling.global.BaseActivity;
import com.belvebex.cleanrecycling.global.MyApplication;
import com.belvebex.cleanrecycling.model.Address;
import com.belvebex.cleanrecycling.model.Area;
import com.belvebex.cleanrecycling.net.HttpClient;
import com.belvebex.cleanrecycling.util2.DialogUtil;
import com.belvebex.cleanrecycling.util2.MainThreadToast;
import com.belvebex.cleanrecycling.view.SwipeMenuCreator;
import com.belvebex.cleanrecycling.view.SwipeMenuListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择地址、新增地址、编辑地址、修改地址
 */
public class MyAddressActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Switched between type 0 (plain) and type 1 (swipe menu attached) as editMode changes.
	 */
	private SwipeMenuListView addressListView;

	List<Address> addresses;

	AddressAdapter addressAdapter;

	private int editMode = 0;// 0浏览模式、1编辑模式

	/**
	 * Built once in initData. It is attached only while editMode is 1 and detached on leaving edit
	 * mode.
	 */
	private SwipeMenuCreator menuCreator;

	/**
	 * 判断此地址是否在收取小区是否存在   若存在则返回  
	 * 收取小区列表
	 */
	List communityAreas;

	/**
	 * Read from the "fromType" extra in initView, with 0 as the default. Any value other than 2
	 * gets the recycling-address title, and only 0 triggers the community check on selection.
	 */
	private int fromType = 0;// 0选择回收地址、2选择收货地址

	Dialog deleteDialog;

	/**
	 * Holds the last address returned by AddAdressActivity in onActivityResult.
	 */
	private Address selectedAddress;

	// 传过来的默认地址
	Address defaultAddress;

	/**
	 * 将dp转为像素
	 * 
	 * @param dp
	 * @return
	 */
	int dp2px(int dp) {
		// Scales by the screen density and truncates. For example, 3 dp at density 1.5 gives 4.5,
		// which becomes 4 px.
		int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dp, getResources().getDisplayMetrics());
		return px;
	}

	/**
	 * Uses startActivityForResult, so the caller receives the address that onItemClick puts in
	 * setResult.
	 */
	public static void start(Activity activity, Bundle bundle, int requestCode) {
		Intent intent = new Intent(activity, MyAddressActivity.class);
		if (bundle != null)
			intent.putExtras(bundle);
		activity.startActivityForResult(intent, requestCode);
		activity.overridePendingTransition(R.anim.c_right_to_left_in,
				R.anim.c_right_to_left_out);
	}

	/**
	 * The dialog is built for each call, so its confirm button deletes the row that was swiped.
	 */
	void showDeleteDialog(int position) {
		deleteDialog = DialogUtil.showConfirmDialog(this, "确定要删除此地址？",
				new DeleteAddressClickListener(this, position),
				new DismissDialogClickListener(this));
	}

	private void loadCommunities(Context context) {
		// Sends no parameters. The response goes to AreaLoadCallback, which is given this
		// activity.
		String loadUrl = AppConfig.baseUrl + "CommunityLists.do";

		HttpClient.newUrlRequest()
				.url(loadUrl)
				.build()
				.execute(new AreaLoadCallback(this, this, false));
	}

	@Override
	public void initData(Context context) {
		// Taps on the right title button go to onClick, which toggles manage mode or opens the add
		// screen.
		rightTitleView.setOnClickListener(this);
		// May be null if the caller sent no "addressList" extra.
		addresses = this.getIntent().getParcelableArrayListExtra("addressList");
		defaultAddress = this.getIntent().getParcelableExtra("defaultAddress");
		// Type 0 matches the starting browse mode (editMode 0).
		addressListView.setType(0);
		addressAdapter = new AddressAdapter(addresses, inflater);
		addressListView.setAdapter(addressAdapter);

		menuCreator = new AddressSwipeMenuCreator(this);

		addressListView
				.setOnMenuItemClickListener(new AddressSwipeMenuListener(this));

		addressListView.setOnItemClickListener(this);// 设置地址选择监听器
		// A list passed in stays the one the adapter shows, so clicks index the rows on screen.
		if (addresses == null)
			addresses = new ArrayList();
		// Both branches start the same requests and differ only in the context passed in.
		// communityAreas is created only when fromType is 0, which is the only case where
		// onItemClick reads it.
		if (currentActivity() != null) {
			if (fromType == 0) {
				communityAreas = new ArrayList();
				loadCommunities(currentActivity());
			}
			loadAddressList(currentActivity());
		} else {
			if (fromType == 0) {
				communityAreas = new ArrayList();
				loadCommunities(currentActivity());
			}
			loadAddressList(this);
		}
	}

	/**
	 * Back in manage mode returns to browse mode instead of closing: the title is restored by
	 * fromType, the swipe menu is detached, and the adapter is set again so rows redraw. Back in
	 * browse mode finishes normally.
	 */
	@Override
	public void finishWithAnimation() {
		if (editMode == 1) {// 编辑
			editMode = 0;
			rightTitleView.setText("管理");
			if (fromType == 2) {
				titleView.setText("选择收货地址");
			} else {
				titleView.setText("选择回收地址");
			}
			addressListView.setType(0);
			addressListView.setMenuCreator(null);
			addressListView.setAdapter(addressAdapter);
		} else {
			super.finishWithAnimation();
		}

	}

	public void loadAddressList(Context context) {
		String loadUrl = AppConfig.baseUrl + "AddressList.do";

		Map<String, String> params = new HashMap();
		// Requires a logged-in user in MyApplication, since getUserId is called without a null
		// check.
		params.put("userId", MyApplication.getInstance().user.getUserId());

		HttpClient.newUrlRequest().url(loadUrl)
				.params(params).build().execute(new MyAddressLoadCallback(this, this));
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_my_address;
	}

	@Override
	public void refreshData() {

	}

	@Override
	public void releaseResources() {

	}

	@Override
	public void initView(View view) {
		this.initTitleBar();
		rightTitleView.setVisibility(View.VISIBLE);
		rightTitleView.setText("管理");
		addressListView = (SwipeMenuListView) view
				.findViewById(R.id.mListView);
		// Read before initData runs, because initData decides from it whether to load communities.
		fromType = this.getIntent().getIntExtra("fromType", 0);
		if (fromType == 2) {
			titleView.setText("选择收货地址");
		} else {
			titleView.setText("选择回收地址");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// An edited address replaces the entry that indexOf finds, keeping its position. If no
		// entry matches, the result is dropped. data is read only on RESULT_OK.
		case 303:// 编辑地址返回
			if (resultCode == RESULT_OK) {
				selectedAddress = data.getParcelableExtra("address");
				if (addresses.contains(selectedAddress)) {
					addresses
							.set(addresses.indexOf(selectedAddress),
									selectedAddress);
					addressAdapter.setAddresses(addresses);
				}
			}
			break;
		// A new address is put at index 0 so it shows first, and only if the list does not already
		// contain it.
		case 305:// 新增地址返回
			if (resultCode == RESULT_OK) {
				selectedAddress = data.getParcelableExtra("address");
				if (!addresses.contains(selectedAddress)) {
					addresses.add(0, selectedAddress);
					addressAdapter.setAddresses(addresses);
				}
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_title_right:
			// First tap: switches to manage mode, relabels the button to add, and sets type 1 with
			// the swipe menu, then resets the adapter to redraw.
			if (editMode == 0) {// 浏览
				editMode = 1;
				if (fromType == 2) {
					titleView.setText("收货地址管理");
				} else {
					titleView.setText("回收地址管理");
				}
				rightTitleView.setText("新增");
				addressListView.setType(1);
				addressListView.setMenuCreator(menuCreator);
				addressListView.setAdapter(addressAdapter);
			} else {
				// Second tap opens the add screen with request 305. fromType 2 is sent as -1 and 0
				// is sent unchanged.
				Bundle bundle = new Bundle();
				bundle.putInt("fromType", (fromType == 2 ? -1 : fromType));
				
				if (currentActivity() != null) {
					AddAdressActivity.start(currentActivity(), bundle,
							305);
				} else {
					AddAdressActivity.start(this, bundle, 305);
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes addresses directly, so the list must be the same one the adapter shows.
		boolean canRes = true;
		Address address = addresses.get(position);
		if (editMode == 0) {// 浏览模式 点击选择地址,否则为编辑地址
			// The check passes when some loaded Area's area and community are both substrings of
			// this address's fields. For example, area "A" matches an address area "A B". An empty
			// or not-yet-loaded list always rejects the address with a toast.
			if (fromType == 0) {// 是回收地址并需要判断是否能够收取
				canRes = false;
				if (communityAreas != null) {
					for (Object item : communityAreas) {
						Area area = (Area) item;
						if (address.getArea().contains(area.getArea())&&address.getCommunity().contains(area.getCommunity())) {
							canRes = true;
							break;
						}
					}
				}
			}
			if (canRes) {
				Intent intent = new Intent();
				intent.putExtra("address", address);
				setResult(RESULT_OK, intent);
				finishWithAnimation();
			}else{
				MainThreadToast.showToast("对不起,所选地址为不支持区域");
			}
		} else {
			// Manage mode opens the editor with request 303. fromType 2 stays 2, and every other
			// value is sent as 1.
			Bundle bundle = new Bundle();
			bundle.putParcelable("address", address);
			bundle.putInt("fromType", (fromType == 2 ? 2  : 1));
			if (currentActivity() != null) {
				AddAdressActivity.start(currentActivity(), bundle, 303);
			} else {
				AddAdressActivity.start(this, bundle, 303);
			}
		}
	}
}
