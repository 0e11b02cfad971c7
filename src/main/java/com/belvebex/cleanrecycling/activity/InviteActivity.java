/*
 * Shows an invite screen that reports needLogin as false. Tapping the QR image or the copy text
 * puts the download address from AppConfig.updateUrl on the clipboard and confirms it with a
 * toast.
 */
package com.belvebex.cleanrecycling.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvebex.cleanrecycling.R;
import com.belvebex.cleanrecycling.global.AppConfig;
import com.belvebex.cleanrecycling.global.BaseActivity;
import com.belvebex.cleanrecycling.util2.MainThreadToast;

public class InviteActivity extends BaseActivity implements View.OnClickListener {
    public static void start(Activity activity, Bundle b) {
        Intent intent = new Intent(activity, InviteActivity.class);
        if (null != b)
            intent.putExtras(b);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.c_right_to_left_in, R.anim.c_right_to_left_out);
    }

    @Override
    public void initData(Context context) {

    }

    @Override
    public boolean needLogin() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_invite;
    }

    @Override
    public void refreshData() {

    }

    @Override
    public void releaseResources() {

    }

    private TextView wechatShareText;
    private TextView qqShareText;
    private ImageView qrImage;
    private TextView copyText;

    @Override
    public void initView(View rootView) {
        initTitleBar();
        titleView.setText("邀请");
        copyText = (TextView) rootView.findViewById(R.id.copy_txt);
        wechatShareText = (TextView) rootView.findViewById(R.id.share_wechat);
        qqShareText = (TextView) rootView.findViewById(R.id.share_qq);
        qrImage = (ImageView) rootView.findViewById(R.id.img_erweima);
        copyText.setOnClickListener(this);
        qqShareText.setOnClickListener(this);
        qrImage.setOnClickListener(this);
        wechatShareText.setOnClickListener(this);
    }


    /**
     * The clipboard service is looked up on the first copy and reused after that.
     */
    ClipboardManager clipboardManager;

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_erweima:
            case R.id.copy_txt:
                // The tapped view is disabled for the duration of the copy and enabled again once
                // the toast is queued.
                v.setEnabled(false);
                if (clipboardManager == null)
                    clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                // On API 11 and above the clip carries a greeting before the URL. The older branch
                // copies only the URL, so the copied text differs by platform version.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    ClipData mClipData = ClipData.newPlainText("text", "亲，您好！清洁直分App下载地址为:" + AppConfig.updateUrl);
                    clipboardManager.setPrimaryClip(mClipData);
                } else {
                    clipboardManager.setText(AppConfig.updateUrl);
                }
                MainThreadToast.showToast("下载地址已经复制到黏贴板了");
                v.setEnabled(true);
                break;
            case R.id.share_wechat:
                MainThreadToast.showToast("亲，暂且用不了此功能，程序猿哥哥正在努力开发中");
                break;
            case R.id.share_qq:
                MainThreadToast.showToast("亲，暂且用不了此功能，程序猿哥哥正在努力开发中");
                break;
        }
    }
}
