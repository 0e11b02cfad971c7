/*
 * Handles the reply to the address list request for PostRecoveryActivity. On status "00" it stores
 * the parsed addresses on the activity. If there are none, it shows the layout for adding one;
 * otherwise it picks the first address that lies inside a served area and shows it. The matching
 * reads activity.communityAreas, which AreaListCallback fills before it calls loadAddressList, so
 * the area list comes first. A network error or a non-"00" status only shows a toast, and any
 * exception thrown while handling the reply ends in a fixed toast.
 */
package com.belvebex.cleanrecycling.activity;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.squareup.okhttp.Request;
import com.belvebex.cleanrecycling.model.Address;
import com.belvebex.cleanrecycling.model.Area;
import com.belvebex.cleanrecycling.net.callback.ApiCallback;
import com.belvebex.cleanrecycling.util2.DeviceUtil;
import com.belvebex.cleanrecycling.util2.LogUtil;
import com.belvebex.cleanrecycling.util2.MainThreadToast;

import org.json.JSONObject;

/**
 * 获取地址列表
 */
class AddressListCallback extends ApiCallback {

    final PostRecoveryActivity activity;

    AddressListCallback(PostRecoveryActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onError(Request request, Exception e) {
        LogUtil.logDebug("TAG", "onError , e = " + (e == null ? null : e.getMessage()));
        MainThreadToast.showToast(e == null ? "服务器错误" : e.getMessage());
    }

    @Override
    public void onSuccess(Object o) {
        handleResponse((String) o);
    }

    public void handleResponse(String response) {
        LogUtil.logDebug("TAG", "onResponse , user = " + response);
        try {
            JSONObject object = new JSONObject(response);
            if (object != null) {
                // A reply without a status defaults to "01", so it takes the failure branch and
                // shows its message or the fallback text.
                String status = object.optString("status", "01");
                if (status.equals("00")) {
                    // getString throws when the data key is absent, which lands in the catch. A
                    // data value that DeviceUtil.isNullText rejects keeps whatever addresses the
                    // activity already held.
                    if (!DeviceUtil.isNullText(object.getString("data"))) {
                        activity.addresses = JSON.parseArray(object.getString("data"), Address.class);
                    }
                    if (activity.addresses == null || activity.addresses.isEmpty()) {
                        activity.openAddressListLayout.setVisibility(View.VISIBLE);
                        activity.showAddressListLayout.setVisibility(View.GONE);
                    } else {
                        // pick the first address that lies in one of the served areas
                        boolean isOpen = false;
                        // When no address matches any area, neither layout is touched and
                        // activity.address keeps its previous value.
                        for (Address address : activity.addresses) {
                            // With null communityAreas nothing matches, and both layouts keep
                            // their current visibility.
                            if (activity.communityAreas != null) {
                                for (Area area : activity.communityAreas) {
                                    // Matching is substring containment on both fields. For
                                    // example, an address whose area is "Eastside North" matches
                                    // an Area whose area is "Eastside" only if the address
                                    // community also contains that Area's community. A null field
                                    // throws and ends in the catch toast.
                                    if (address.getArea().contains(area.getArea()) && address.getCommunity().contains(area.getCommunity())) {
                                        activity.openAddressListLayout.setVisibility(View.GONE);
                                        activity.showAddressListLayout.setVisibility(View.VISIBLE);
                                        activity.address = address;
                                        isOpen = true;
                                        // showAddress runs only for the first match. isOpen then
                                        // ends the outer loop too.
                                        activity.showAddress();
                                        break;
                                    }
                                }
                                if (isOpen) break;
                            }
                        }
                    }
                } else {
                    MainThreadToast.showToast(object.optString("message", "系统异常"));
                }
            }
        } catch (Exception e) {
            MainThreadToast.showToast("系统异常");
        }
    }
}
