/*
 * Shows the order screen for exchanging one product, using the productId, productName and count
 * taken from the intent. It starts by requesting the user's address list from AddressList.do. The
 * user can then add a new address through AddAdressActivity (request 502) or choose one through
 * MyAddressActivity (request 500). Both results land in the shared address field, which
 * showAddress displays and submitExchange sends. Confirming in the dialog leads to
 * CommodityExchange.do with the product, count, address and a per-instance serial number.
 */
package com.belvebex.cleanrecycling.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvebex.cleanrecycling.R;
import com.belvebex.cleanrecycling.global.AppConfig;
import com.belvebex.cleanrecycling.global.BaseActivity;
import com.belvebex.cleanrecycling.global.MyApplication;
import com.belvebex.cleanrecycling.model.Address;
import com.belvebex.cleanrecycling.net.HttpClient;
import com.belvebex.cleanrecycling.util2.DateUtil;
import com.belvebex.cleanrecycling.util2.DialogUtil;
import com.belvebex.cleanrecycling.util2.MainThreadToast;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommodityexchangeActivity extends BaseActivity implements View.OnClickListener {

    private String productId;
    private String productName;
    /**
     * The serial number is computed once, when the activity object is built, as a 17-character
     * timestamp down to milliseconds. Every submit from the same screen therefore reuses the same
     * value.
     */
    private String serialNumber = DateUtil.formatDate(new Date(), "yyyyMMddHHmmssSSS");
    private TextView userAddressText;
    private TextView countText;
    /**
     * The count stays a String from the intent extra and is shown and sent unchanged.
     */
    private String count;

    public static void start(Activity activity, Bundle b) {
        Intent intent = new Intent(activity, CommodityexchangeActivity.class);
        if (null != b)
            intent.putExtras(b);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.c_right_to_left_in, R.anim.c_right_to_left_out);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_commodityexchange;
    }

    @Override
    public void refreshData() {

    }

    private TextView productNameText;
    LinearLayout openAddressLayout;
    LinearLayout showAddressLayout;
    LinearLayout actionLayout;
    private TextView userNameText;

    @Override
    public void releaseResources() {

    }

    @Override
    public void initView(View rootView) {
        initTitleBar();
        titleView.setText("请选择收货地址");
        productId = getIntent().getStringExtra("productId");
        productName = getIntent().getStringExtra("productName");
        count = getIntent().getStringExtra("count");
        productNameText = (TextView) rootView.findViewById(R.id.recovery_names);
        userNameText = (TextView) rootView.findViewById(R.id.user_name);
        userAddressText = (TextView) rootView.findViewById(R.id.user_address);
        countText = (TextView) rootView.findViewById(R.id.recovery_count);
        openAddressLayout = (LinearLayout) rootView.findViewById(R.id.open_addressList_lay);
        showAddressLayout = (LinearLayout) rootView.findViewById(R.id.show_addressList_lay);
        actionLayout = (LinearLayout) rootView.findViewById(R.id.axtion_layout);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes store the returned address. Code 502 also swaps the empty "open" layout for
        // the "show" layout, because it is the path taken when no address was shown yet.
        switch (requestCode) {
            case 500:
                if (resultCode == Activity.RESULT_OK) {
                    address = data.getParcelableExtra("address");
                    showAddress();
                }
                break;
            case 502:
                if (resultCode == Activity.RESULT_OK) {
                    address = data.getParcelableExtra("address");
                    openAddressLayout.setVisibility(View.GONE);
                    showAddressLayout.setVisibility(View.VISIBLE);
                    showAddress();
                }
                break;
        }
    }

    /**
     * This requires address to be non-null. The city text is a fixed prefix and is not part of the
     * Address.
     */
    final void showAddress() {
        userNameText.setText(address.getName() + "  " + address.getPhone());
        userAddressText.setText("杭州" + "   " + address.getArea() + " " + address.getCommunity() + " " + address.getAddress());
    }

    Address address;
    List<Address> addressList;

    @Override
    public void initData(Context context) {
        productNameText.setText(productName);
        countText.setText(count);
        openAddressLayout.setOnClickListener(this);
        showAddressLayout.setOnClickListener(this);
        actionLayout.setOnClickListener(this);
        // The list starts empty and is the same object later passed to MyAddressActivity.
        addressList = new ArrayList();
        if (null != currentActivity()) {
            loadAddressList(currentActivity());
        } else {
            loadAddressList(context);
        }
    }

    /**
     * 获取兑换地址
     */
    private void loadAddressList(final Context context) {
        String url = AppConfig.baseUrl + "AddressList.do";
        Map<String, String> params = new HashMap<>();
        params.put("userId", MyApplication.getInstance().user.getUserId());
        // Unlike the submits, this uses newUrlRequest, and CommodityAddressCallback handles the
        // reply.
        HttpClient.newUrlRequest().url(url)
                .params(params).build().execute(new CommodityAddressCallback(this, this));
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.open_addressList_lay:

                Bundle lbundle = new Bundle();
                // To AddAdressActivity, fromType -1 means add mode with addressType "01".
                lbundle.putInt("fromType", -1);
                if (null != currentActivity()) {
                    AddAdressActivity.start(currentActivity(), lbundle, 502);
                } else {
                    AddAdressActivity.start(this, lbundle, 502);
                }
                break;
            case R.id.show_addressList_lay:
                Bundle b = new Bundle();
                b.putInt("fromType", 2);
                // The cast is needed because putParcelableArrayList takes an ArrayList, and it
                // holds because initData always assigns an ArrayList.
                b.putParcelableArrayList("addressList", (ArrayList) addressList);
                b.putParcelable("defaultAddress", address);
                if (null != currentActivity()) {
                    MyAddressActivity.start(currentActivity(), b, 500);
                } else {
                    MyAddressActivity.start(this, b, 500);
                }
                break;
            case R.id.axtion_layout:
                // The confirm dialog is never shown until an address has been chosen.
                if (null == address) {
                    MainThreadToast.showToast("请添写送货地址");
                } else {
                    // The dialog is built once, on the first tap, and later taps only call show()
                    // on the same instance.
                    if (null == confirmDialog) {
                        confirmDialog = DialogUtil.showConfirmDialog(this, "您确认兑换所选商品吗？", new ExchangeConfirmClickListener(this), new ExchangeCancelClickListener(this));
                    } else {
                        confirmDialog.show();
                    }

                }
                break;
        }
    }

    Dialog confirmDialog;

    /**
     * This reads address.getAddressId(), so it needs a chosen address; the onClick guard ensures
     * one exists before the dialog appears.
     */
    public void submitExchange(final Context context) {
        String url = AppConfig.baseUrl + "CommodityExchange.do";
        Map<String, String> params = new HashMap<>();
        params.put("userId", MyApplication.getInstance().user.getUserId());
        params.put("addressId", address.getAddressId());
        params.put("serialNumber", serialNumber);
        params.put("productId", productId);
        params.put("count", count);
        HttpClient.newGetRequest().url(url)
                .params(params).build().execute(new ExchangeSubmitCallback(this, this));
    }


}
