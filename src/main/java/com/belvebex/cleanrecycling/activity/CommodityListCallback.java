/*
 * Handles the commodity list reply for PointsMallActivity. On status "00" it replaces goodsList
 * with the parsed data and hands it to goodsAdapter, or shows shopsEmptyText when there is nothing
 * to list. A non-"00" status or a network error only shows a toast. The list stored here is the
 * one CommodityClickListener indexes by position.
 */
package com.belvebex.cleanrecycling.activity;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.squareup.okhttp.Request;
import com.belvebex.cleanrecycling.model.Commodity;
import com.belvebex.cleanrecycling.net.callback.ApiCallback;
import com.belvebex.cleanrecycling.util2.DeviceUtil;
import com.belvebex.cleanrecycling.util2.LogUtil;
import com.belvebex.cleanrecycling.util2.MainThreadToast;

import org.json.JSONObject;

class CommodityListCallback extends ApiCallback {

    final PointsMallActivity activity;

    CommodityListCallback(PointsMallActivity activity, Context context) {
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
                String status = object.optString("status", "01");
                if (status.equals("00")) {
                    // A data value that isNullText rejects keeps the previous goodsList. That list
                    // is then shown again or, if it was empty or null, the empty text appears.
                    if (!DeviceUtil.isNullText(object.getString("data"))) {
                        activity.goodsList = JSON.parseArray(object.getString("data"), Commodity.class);
                    }
                    // shopsEmptyText is shown when the list is null or empty. Parse failures
                    // change nothing and show a toast.
                    if (activity.goodsList != null && !activity.goodsList.isEmpty()) {
                        activity.shopsEmptyText.setVisibility(View.GONE);
                        activity.goodsAdapter.setCommodities(activity.goodsList);
                    } else {
                        activity.shopsEmptyText.setVisibility(View.VISIBLE);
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
