/*
 * Provides a form for adding or editing one delivery address, sending it to the server as a GET
 * request to IndividualListingsDetail.do. The int extra fromType picks the mode: 0 or -1 adds for
 * the current user, and any other value edits the Address passed as the "address" extra. Area and
 * community are picked in SelectAreaActivity under request codes 400 and 401, and onActivityResult
 * writes the picked values back into the form. Submitting validates the fields, copies them into
 * the shared address field, and then calls submitAddress, which reads that object back.
 */
package com.belvebex.cleanrecycling.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.belvebex.cleanrecycling.R;
import com.belvebex.cleanrecycling.global.AppConfig;
import com.belvebex.cleanrecycling.global.BaseActivity;
import com.belvebex.cleanrecycling.global.MyApplication;
import com.belvebex.cleanrecycling.model.Address;
import com.belvebex.cleanrecycling.net.HttpClient;
import com.belvebex.cleanrecycling.util2.DeviceUtil;
import com.belvebex.cleanrecycling.util2.MainThreadToast;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class AddAdressActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The result comes back through the launcher's onActivityResult under requestCode, and the
     * extras in b, such as fromType and address, become this screen's intent extras.
     */
    public static void start(Activity activity, Bundle b, int requestCode) {
        Intent intent = new Intent(activity, AddAdressActivity.class);
        if (null != b)
            intent.putExtras(b);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.c_right_to_left_in, R.anim.c_right_to_left_out);
    }

    LinearLayout areaLayout;
    LinearLayout communityLayout;
    private TextView areaText;
    private TextView communityText;
    private EditText addressEdit;

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_adress;
    }

    @Override
    public void refreshData() {

    }

    @Override
    public void releaseResources() {

    }

    Address address;
    private EditText nameEdit;
    private EditText phoneEdit;
    private RadioButton femaleRadio;
    private RadioButton maleRadio;
    /**
     * The values 2 and -1 also set addressType to "01" in submitAddress and change the fromType
     * handed to the area picker; any other value sends "00".
     */
    private int fromType = 0; // 0 或 -1 为添加地址，其余为编辑地址

    @Override
    public void initView(View rootView) {
        initTitleBar();
        // With no extra the default of 0 applies, so the screen opens in add mode.
        fromType = getIntent().getIntExtra("fromType", 0);
        if (fromType == 0 || fromType == -1) {
            titleView.setText("添加新地址");
        } else {
            titleView.setText("编辑地址");
            // Only edit mode reads the address here; initData then uses a non-null address to
            // pre-fill the form.
            address = getIntent().getParcelableExtra("address");
        }
        rightTitleView.setVisibility(View.VISIBLE);
        rightTitleView.setText("提交");
        nameEdit = (EditText) rootView.findViewById(R.id.userName_txt);
        phoneEdit = (EditText) rootView.findViewById(R.id.userPhone_txt);
        areaText = (TextView) rootView.findViewById(R.id.area_txt);
        communityText = (TextView) rootView.findViewById(R.id.community_txt);
        addressEdit = (EditText) rootView.findViewById(R.id.address_txt);
        areaLayout = (LinearLayout) rootView.findViewById(R.id.area_txt_lay);
        communityLayout = (LinearLayout) rootView.findViewById(R.id.community_txt_lay);
        femaleRadio = (RadioButton) rootView.findViewById(R.id.radio_nv);
        maleRadio = (RadioButton) rootView.findViewById(R.id.radio_nan);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The codes match those passed to SelectAreaActivity in onClick. Data is read only on
        // RESULT_OK, so a cancelled pick leaves the current text as it was.
        switch (requestCode) {
            case 400:
                if (resultCode == Activity.RESULT_OK) {
                    areaText.setText(data.getStringExtra("area"));
                }
                break;
            case 401:
                if (resultCode == Activity.RESULT_OK) {
                    communityText.setText(data.getStringExtra("community"));
                    // The community picker may also report the area it used, and that area
                    // replaces the current one only when it is non-empty, so an empty value never
                    // clears a chosen area.
                    if (!TextUtils.isEmpty(data.getStringExtra("selectedArea"))) {
                        areaText.setText(data.getStringExtra("selectedArea"));
                    }

                }
                break;
        }
    }

    @Override
    public void initData(Context context) {
        rightTitleView.setOnClickListener(this);
        areaLayout.setOnClickListener(this);
        communityLayout.setOnClickListener(this);
        if (null != address) {
            nameEdit.setText(address.getName());
            phoneEdit.setText(address.getPhone());
            areaText.setText(address.getArea());
            communityText.setText(address.getCommunity());
            addressEdit.setText(address.getAddress());
            // Sex 0 checks male and 1 checks female; any other value leaves both buttons
            // unchecked.
            maleRadio.setChecked(address.getSex() == 0);
            femaleRadio.setChecked(address.getSex() == 1);

        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.area_txt_lay:
                Bundle lbundle = new Bundle();
                lbundle.putString("community_txt", communityText.getText().toString());
                // The picker receives -1 when this screen was opened with fromType 2 or -1, and 0
                // otherwise; for example, fromType 5 sends 0.
                lbundle.putInt("fromType", (fromType == 2 || fromType == -1) ? -1 : 0);
                if (null != currentActivity()) {
                    SelectAreaActivity.open(currentActivity(), lbundle, 400);
                } else {
                    SelectAreaActivity.open(this, lbundle, 400);
                }
                break;
            case R.id.community_txt_lay:
                Bundle bundle = new Bundle();
                bundle.putString("area_txt", areaText.getText().toString());
                // The same split gives 2 or 1 for the community picker; for example, fromType -1
                // sends 2.
                bundle.putInt("fromType", (fromType == 2 || fromType == -1) ? 2 : 1);
                if (null != currentActivity()) {
                    SelectAreaActivity.open(currentActivity(), bundle, 401);
                } else {
                    SelectAreaActivity.open(this, bundle, 401);
                }
                break;
            case R.id.my_title_right:
                // Checks run in order and the first failure shows a toast and returns, so nothing
                // is built or sent; the phone is checked by DeviceUtil.isPhoneNumber only after it
                // is known to be non-empty.
                if (TextUtils.isEmpty(nameEdit.getText().toString())) {
                    MainThreadToast.showToast("请输入联系人");
                    return;
                } else if (TextUtils.isEmpty(phoneEdit.getText().toString())) {
                    MainThreadToast.showToast("请输入手机号");
                    return;
                } else if (!DeviceUtil.isPhoneNumber(phoneEdit.getText().toString())) {
                    MainThreadToast.showToast("请输入正确手机号");
                    return;
                } else if (TextUtils.isEmpty(areaText.getText().toString())) {
                    MainThreadToast.showToast("请选择区域");
                    return;
                } else if (TextUtils.isEmpty(communityText.getText().toString())) {
                    MainThreadToast.showToast("请选择小区街道");
                    return;
                } else if (TextUtils.isEmpty(addressEdit.getText().toString())) {
                    MainThreadToast.showToast("请输入具体地址以及楼栋号");
                    return;
                }
                // In add mode a new Address is created; in edit mode the passed-in object is
                // updated in place, so it keeps its addressId for submitAddress.
                if (null == address) {
                    address = new Address();
                }
                address.setAddress(addressEdit.getText().toString());
                address.setArea(areaText.getText().toString());
                address.setCommunity(communityText.getText().toString());
                address.setName(nameEdit.getText().toString());
                address.setPhone(phoneEdit.getText().toString());
                // The sex is 0 only when male is checked, so a form with neither button checked
                // stores 1.
                address.setSex(maleRadio.isChecked() ? 0 : 1);
                if (null != currentActivity()) {
                    submitAddress(currentActivity());
                } else {
                    submitAddress(this);
                }

                break;
        }
    }

    /**
     * 提交地址（新增或修改）
     */
    public void submitAddress(final Context context) {
        String url = AppConfig.baseUrl + "IndividualListingsDetail.do";
        Map<String, String> params = new HashMap<>();
        // Add mode identifies the owner by userId with postType "00"; edit mode identifies the
        // record by addressId instead.
        if (fromType == 0 || fromType == -1) {
            params.put("userId", MyApplication.getInstance().user.getUserId());
            params.put("postType", "00");
        } else {
            params.put("addressId", address.getAddressId());
            params.put("postType", "01");  //修改地址
        }
        if (fromType == 2 || fromType == -1) {
            params.put("addressType", "01");
        } else {
            params.put("addressType", "00");
        }
        params.put("sex", maleRadio.isChecked() ? "0" : "1");
        params.put("phone", address.getPhone());
        // The text fields are URL-encoded as UTF-8, and phone and sex go unencoded. Every Java
        // platform must support UTF-8, so the catch is not reached in practice.
        try {
            params.put("community", URLEncoder.encode(address.getCommunity(), "utf-8"));
            params.put("area", URLEncoder.encode(address.getArea(), "utf-8"));
            params.put("name", URLEncoder.encode(address.getName(), "utf-8"));
            params.put("address", URLEncoder.encode(address.getAddress(), "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        HttpClient.newGetRequest()
                .url(url)
                .params(params)
                .build().execute(new AddAddressCallback(this, this));
    }
}
