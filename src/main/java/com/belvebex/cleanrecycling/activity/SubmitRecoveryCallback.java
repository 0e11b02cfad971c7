/*
 * Handles the reply to an appointment submission from PostRecoveryActivity. actionLayout, disabled
 * by ConfirmSubmitClickListener, is enabled again on both the reply and the error path, so any
 * outcome allows another try. Status "00" opens the order list, status "10" shows a
 * duplicate-order toast, and other statuses or parse failures show the server message or a fixed
 * one.
 */
package com.belvebex.cleanrecycling.activity;

import android.content.Context;
import android.os.Bundle;

import com.squareup.okhttp.Request;
import com.belvebex.cleanrecycling.net.callback.ApiCallback;
import com.belvebex.cleanrecycling.util2.LogUtil;
import com.belvebex.cleanrecycling.util2.MainThreadToast;

import org.json.JSONObject;

/**
 * 提交回收
 */
class SubmitRecoveryCallback extends ApiCallback {

    final PostRecoveryActivity activity;

    SubmitRecoveryCallback(PostRecoveryActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onError(Request request, Exception e) {
        LogUtil.logDebug("TAG", "onError , e = " + (e == null ? null : e.getMessage()));
        MainThreadToast.showToast(e == null ? "服务器错误" : e.getMessage());
        activity.actionLayout.setEnabled(true);
    }

    @Override
    public void onSuccess(Object o) {
        handleResponse((String) o);
    }

    public void handleResponse(String response) {
        activity.actionLayout.setEnabled(true);
        LogUtil.logDebug("TAG", "onResponse , user = " + response);
        try {
            JSONObject object = new JSONObject(response);
            if (object != null) {
                String status = object.optString("status", "01");
                if (status.equals("00")) {
                    MainThreadToast.showToast("提交成功");
                    Bundle bundle = new Bundle();
                    // The order list receives fromType 1 and is started from the current activity
                    // when there is one, otherwise from PostRecoveryActivity.
                    bundle.putInt("fromType", 1);
                    if (activity.currentActivity() != null) {
                        OrderLIstActivity.start(activity.currentActivity(), bundle);
                    } else {
                        OrderLIstActivity.start(activity, bundle);
                    }
                } else if (status.equals("10")) {
                    MainThreadToast.showToast("重复提交订单");
                } else {
                    MainThreadToast.showToast(object.optString("message", "系统异常"));
                }
            }
        } catch (Exception e) {
            MainThreadToast.showToast("系统异常");
        }
    }
}
