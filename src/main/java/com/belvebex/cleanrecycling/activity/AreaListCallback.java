/*
 * Handles the reply to the served-area request and then sends the address list request, so
 * PostRecoveryActivity has its communityAreas before AddressListCallback matches addresses against
 * them. On status "00" the parsed areas replace the activity's list; on any other status a toast
 * is shown. In both cases loadAddressList runs with the current activity as context, or with the
 * stored context when there is none. A network error only shows a toast, so no address request
 * follows it.
 */
package com.belvebex.cleanrecycling.activity;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.squareup.okhttp.Request;
import com.belvebex.cleanrecycling.model.Area;
import com.belvebex.cleanrecycling.net.callback.ApiCallback;
import com.belvebex.cleanrecycling.util2.DeviceUtil;
import com.belvebex.cleanrecycling.util2.LogUtil;
import com.belvebex.cleanrecycling.util2.MainThreadToast;

import org.json.JSONObject;

/**
 * 获取管辖小区列表
 */
class AreaListCallback extends ApiCallback {

    final PostRecoveryActivity activity;
    private final Context context;

    /**
     * dialogContext goes to the base callback. context is the fallback for the address request when
     * there is no current activity.
     */
    AreaListCallback(PostRecoveryActivity activity, Context dialogContext, boolean isProgressShowed, Context context) {
        super(dialogContext, isProgressShowed);
        this.activity = activity;
        this.context = context;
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
                    // A missing data key makes getString throw, so the catch runs and no address
                    // request is made.
                    if (!DeviceUtil.isNullText(object.getString("data"))) {
                        // A blank data field leaves communityAreas as it was.
                        activity.communityAreas = JSON.parseArray(object.getString("data"), Area.class);
                    }
                    if (activity.currentActivity() != null) {
                        activity.loadAddressList(activity.currentActivity());
                    } else activity.loadAddressList(context);
                } else {
                    // Addresses are still loaded on a failed status. Matching then uses whatever
                    // communityAreas already held.
                    MainThreadToast.showToast(object.optString("message", "系统异常"));
                    if (activity.currentActivity() != null) {
                        activity.loadAddressList(activity.currentActivity());
                    } else activity.loadAddressList(context);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            MainThreadToast.showToast("系统异常");
        }
    }
}
