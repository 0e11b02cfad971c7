/*
 * Base class for every screen. onCreate first checks needLogin and AppState.loggedIn. If a login
 * is required but missing, goLogin sends the user to registration or login and finishes without
 * inflating anything. Otherwise initActivity registers a weak reference in MyApplication's
 * activity stack, inflates the layout, adds the green status bar view, and then calls initView
 * followed by initData. onResume calls refreshData, and onDestroy calls releaseResources and
 * unregisters the reference.
 */
package com.belvebex.cleanrecycling.global;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvebex.cleanrecycling.R;
import com.belvebex.cleanrecycling.activity.LoginActivity;
import com.belvebex.cleanrecycling.activity.RegisteredActivity;
import com.belvebex.cleanrecycling.util2.MainThreadToast;
import com.belvebex.cleanrecycling.util2.StatusBarUtil;

import java.lang.ref.WeakReference;

public abstract class BaseActivity extends FragmentActivity implements ActivityCallbacks {
    public String className = "";

    public LayoutInflater inflater;
    public TextView titleView;
    public TextView rightTitleView;
    public ImageView rightImage;

    public View statusBar;

    protected View contentView = null;
    protected WeakReference activityRef = null;

    /**
     * finishSameActivity must run before pushActivity. Otherwise the new instance would already be
     * on the stack and could match, and finish, itself.
     */
    private void initActivity() {
        inflater = LayoutInflater.from(this);
        activityRef = new WeakReference(this);

        MyApplication.getInstance().finishSameActivity(activityRef);
        MyApplication.getInstance().pushActivity(activityRef);

        className = this.getClass().getName();

        contentView = inflater.inflate(this.getLayoutId(), null);
        setContentView(contentView);
        statusBar = StatusBarUtil.addStatusBarView(this, getResources().getColor(R.color.default_green));
        // initView runs before initData so that the data code can rely on the views already being
        // looked up.
        initView(contentView);
        initData(this);
    }

    /**
     * Defaults to requiring login. Screens reachable without an account override this to return
     * false.
     */
    public boolean needLogin() {
        return true;
    }

    public void finishWithAnimation() {
        this.finish();
        this.overridePendingTransition(R.anim.c_left_to_right_in, R.anim.c_left_to_right_out);
    }

    /**
     * Call this only after contentView is set, normally from initView, and only for layouts that
     * contain these ids. The back view is dereferenced directly.
     */
    public void initTitleBar() {
        contentView.findViewById(R.id.my_back).setOnClickListener(new BackClickListener(this));
        titleView = (TextView) contentView.findViewById(R.id.my_title);
        rightTitleView = (TextView) contentView.findViewById(R.id.my_title_right);
        rightImage = (ImageView) contentView.findViewById(R.id.my_right_img);
    }

    /**
     * Returns null when the reference was never set (the goLogin path skips initActivity) or when
     * it has been cleared.
     */
    public Activity currentActivity() {
        if (activityRef == null || activityRef.get() == null) {
            return null;
        }
        return (Activity) activityRef.get();
    }

    /**
     * An empty stored phone number means no account exists yet, so registration opens. Otherwise
     * the login screen opens. Either way this screen finishes immediately.
     */
    public void goLogin() {
        MainThreadToast.showToast("请先登录");

        if (TextUtils.isEmpty(MyApplication.getInstance().user.getPhoneNo())) {
            RegisteredActivity.start(this, null);
        } else {
            LoginActivity.start(this, null);
        }

        this.finish();
        this.overridePendingTransition(R.anim.c_left_to_right_in, R.anim.c_left_to_right_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Dropping the support library's saved fragment state stops FragmentActivity from
        // restoring old fragments, so the subclass rebuilds them itself in initView and initData.
        if (savedInstanceState != null) {
            savedInstanceState.remove("android:support:fragments");
        }
        super.onCreate(savedInstanceState);

        if (this.needLogin()) {
            if (!MyApplication.getInstance().getAppState().loggedIn) {
                goLogin();
            } else {
                initActivity();
            }
        } else {
            initActivity();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // releaseResources also runs when goLogin skipped initActivity, so implementations must
        // cope with views that were never created. removeActivity ignores the null reference in
        // that case.
        releaseResources();

        MyApplication.getInstance().removeActivity(activityRef);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;

        // The back key is always consumed here, so it always finishes with the custom animation
        // instead of the default transition.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithAnimation();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This also runs on the first resume, right after initData, so refreshData must tolerate
        // being called immediately after setup.
        refreshData();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The fragment key is stripped on save as well as on restore.
        if (outState != null) {
            outState.remove("android:support:fragments");
        }
    }
}
