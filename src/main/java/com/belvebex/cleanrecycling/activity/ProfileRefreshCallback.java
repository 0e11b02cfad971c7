/*
 * Stores a profile reply in the shared user of MyApplication. On status "00" it sets the phone,
 * points, hotline and service hours from top-level fields, with fixed defaults for the last three
 * when they are absent. Other statuses, network errors and parse failures only show a toast. It
 * updates no view, unlike UserInfoCallback, which writes the same fields and also shows the
 * points.
 */
package com.belvebex.cleanrecycling.activity;

import android.content.Context;

import com.squareup.okhttp.Request;
import com.belvebex.cleanrecycling.global.MyApplication;
import com.belvebex.cleanrecycling.net.callback.ApiCallback;
import com.belvebex.cleanrecycling.util2.LogUtil;
import com.belvebex.cleanrecycling.util2.MainThreadToast;

import org.json.JSONObject;

/**
 * 获取个人信息
 */
class ProfileRefreshCallback extends ApiCallback {

    final RegisteredActivity activity;

    ProfileRefreshCallback(RegisteredActivity activity, Context context, boolean isProgressShowed) {
        super(context, isProgressShowed);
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
                    // optString without a default returns an empty string for a missing mobile, so
                    // the stored phone is overwritten with it.
                    MyApplication.getInstance().user.setPhoneNo(object.optString("mobile"));
                    // Points stay text here; CommodityClickListener later turns them into an int
                    // with parseIntSafe.
                    MyApplication.getInstance().user.setIntegral(object.optString("integral", "0"));
                    MyApplication.getInstance().user.setConsumerHotline(object.optString("consumerHotline", "000-00000000"));
                    MyApplication.getInstance().user.setServicePeriod(object.optString("servicePeriod", "8:30-19:00"));
                } else {
                    MainThreadToast.showToast(object.optString("message", "系统异常"));
                }
            }
        } catch (Exception e) {
            MainThreadToast.showToast("系统异常");
        }
    }
}
