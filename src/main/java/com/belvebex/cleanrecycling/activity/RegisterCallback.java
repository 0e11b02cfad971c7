/*
 * Handles two kinds of reply for RegisteredActivity, chosen by activity.requestType. A code reply
 * records in sentPhone the phone field text at that moment. A login reply with status "00" marks
 * the app and the user as logged in and stores the user id in the user and in preferences. It then
 * calls loadUserInfo with the stored context, closes LoginActivity and finishes this screen. Login
 * reads sentPhone, so unless a code reply came first, the phone stored is whatever sentPhone held
 * before.
 */
package com.belvebex.cleanrecycling.activity;

import android.content.Context;

import com.squareup.okhttp.Request;
import com.belvebex.cleanrecycling.global.MyApplication;
import com.belvebex.cleanrecycling.net.callback.ApiCallback;
import com.belvebex.cleanrecycling.util2.LogUtil;
import com.belvebex.cleanrecycling.util2.MainThreadToast;

import org.json.JSONObject;

class RegisterCallback extends ApiCallback {

    final RegisteredActivity activity;
    /**
     * The second context argument, used only for loadUserInfo after login; the first goes to the
     * base callback.
     */
    private final Context context;

    RegisterCallback(RegisteredActivity activity, Context context, Context context1) {
        super(context);
        this.activity = activity;
        this.context = context1;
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
                // request type 1 is the login request, otherwise a verification code request
                if (activity.requestType == 1) {
                    String status = object.optString("status", "01");
                    if (status.equals("00")) {
                        MainThreadToast.showToast("登录成功");
                        MyApplication.getInstance().getAppState().loggedIn = true;
                        MyApplication.getInstance().user.setLogin(true);
                        // The stored phone is sentPhone, which was captured when the code reply
                        // arrived, not the current field text. A code sent to number A and a field
                        // later changed to B still store A.
                        MyApplication.getInstance().user.setPhoneNo(activity.sentPhone);
                        // A missing userId falls back to the same fixed id in both places, so the
                        // user and the preferences stay in step.
                        MyApplication.getInstance().user.setUserId(object.optString("userId", "1111111"));
                        MyApplication.getInstance().preferences.saveFixKey(object.optString("userId", "1111111"));
                        // loadUserInfo runs before the screens are closed, with the stored context
                        // rather than this activity.
                        activity.loadUserInfo(context);
                        MyApplication.getInstance().finishActivity(LoginActivity.class);
                        activity.finishWithAnimation();
                    } else {
                        MainThreadToast.showToast(object.optString("message", "系统异常"));
                    }
                } else {
                    String status = object.optString("status", "01");
                    if (status.equals("00")) {
                        MainThreadToast.showToast("验证码发送成功");
                    } else {
                        MainThreadToast.showToast(object.optString("message", "系统异常"));
                    }
                    // sentPhone is recorded whatever the status, including a failed send.
                    activity.sentPhone = activity.phoneInput.getText().toString();
                }
            }
        } catch (Exception e) {
            MainThreadToast.showToast("系统异常");
        }
    }
}
