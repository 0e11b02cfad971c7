/*
 * Offers one-tap login for a user whose phone number is already stored. If no number is stored,
 * initData opens RegisteredActivity and closes this screen. Otherwise the number is shown, and
 * tapping the login area sets the logged-in flags in both the app state and the user object and
 * closes the screen, with no server call made here. The change-user area opens registration while
 * this screen stays open underneath.
 */
package com.belvebex.cleanrecycling.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.belvebex.cleanrecycling.R;
import com.belvebex.cleanrecycling.global.BaseActivity;
import com.belvebex.cleanrecycling.global.MyApplication;

/**
 * 登录界面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    public static void start(Activity activity, Bundle b) {
        Intent intent = new Intent(activity, LoginActivity.class);
        if (null != b)
            intent.putExtras(b);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.c_right_to_left_in, R.anim.c_right_to_left_out);
    }

    @Override
    public void initData(Context context) {
        // Calling finish after starting registration keeps Back from returning to a login screen
        // that has no number to show.
        if (TextUtils.isEmpty(MyApplication.getInstance().user.getPhoneNo())) {
            if (null != currentActivity()) {
                RegisteredActivity.start(currentActivity(), null);
            } else {
                RegisteredActivity.start(this, null);
            }
            finish();
        }else{
            mobileText.setText(MyApplication.getInstance().user.getPhoneNo());
        }
    }

    @Override
    public boolean needLogin() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void refreshData() {

    }

    @Override
    public void releaseResources() {

    }

    private TextView mobileText;
    private int fromType = 0;

    @Override
    public void initView(View rootView) {
        initTitleBar();
        titleView.setText("一键登录");
        mobileText = (TextView) rootView.findViewById(R.id.user_mobile);
        rootView.findViewById(R.id.change_user).setOnClickListener(this);
        rootView.findViewById(R.id.login_layout).setOnClickListener(this);
        fromType = getIntent().getIntExtra("fromType",0);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_layout:
                // Both flags are set so the app state and the user object agree on the login.
                MyApplication.getInstance().getAppState().loggedIn = true;
                MyApplication.getInstance().user.setLogin(true);
                finishWithAnimation();
                break;
            case R.id.change_user:
                if (null != currentActivity()) {
                    // Unlike initData, this path does not finish, so returning from registration
                    // comes back here.
                    RegisteredActivity.start(currentActivity(), null);
                } else {
                    RegisteredActivity.start(this, null);
                }

                break;
        }
    }
}
