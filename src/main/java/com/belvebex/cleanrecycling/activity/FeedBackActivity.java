/*
 * Offers one text screen with two uses, chosen by the fromType extra. With 0 it is a feedback form
 * that sends the text to Feedback.do. With any other value it edits a message that is handed back
 * to the caller as the "remark" result. A TextWatcher keeps a length counter current, and in
 * message mode tapping a note text appends it to the input.
 */
package com.belvebex.cleanrecycling.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvebex.cleanrecycling.R;
import com.belvebex.cleanrecycling.global.AppConfig;
import com.belvebex.cleanrecycling.global.BaseActivity;
import com.belvebex.cleanrecycling.global.MyApplication;
import com.belvebex.cleanrecycling.net.HttpClient;
import com.belvebex.cleanrecycling.util2.MainThreadToast;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class FeedBackActivity extends BaseActivity implements TextWatcher, View.OnClickListener {

    public static void start(Activity activity, Bundle b) {
        Intent intent = new Intent(activity, FeedBackActivity.class);
        if (b != null)
            intent.putExtras(b);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.c_right_to_left_in, R.anim.c_right_to_left_out);
    }

    /**
     * This is the variant to use for message mode, because only startActivityForResult lets the
     * caller receive the "remark" result.
     */
    public static void startForResult(Activity activity, Bundle b, int requestCode) {
        Intent intent = new Intent(activity, FeedBackActivity.class);
        if (b != null)
            intent.putExtras(b);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.c_right_to_left_in, R.anim.c_right_to_left_out);
    }

    private TextView countText;
    private EditText contentEdit;
    private TextView note1Text;
    private TextView note2Text;
    private TextView note3Text;
    private LinearLayout noteLayout;

    @Override
    public void initData(Context context) {
        rightTitleView.setOnClickListener(this);
        contentEdit.addTextChangedListener(this);
        // Calling onTextChanged by hand shows the counter for text that was pre-filled in
        // initView; for example, 12 preset characters show "12/80". countText must already have
        // been found by initView.
        onTextChanged(contentEdit.getText(), 0, 0, 0);
        note1Text.setOnClickListener(this);
        note2Text.setOnClickListener(this);
        note3Text.setOnClickListener(this);

    }

    private int fromType = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_feed_back;
    }

    @Override
    public void refreshData() {

    }

    @Override
    public void releaseResources() {

    }


    @Override
    public void initView(View rootView) {
        initTitleBar();
        fromType = getIntent().getIntExtra("fromType", 0);
        contentEdit = (EditText) rootView.findViewById(R.id.edittext_feedback);
        noteLayout = (LinearLayout) rootView.findViewById(R.id.note_layout);
        if (fromType == 0) {
            titleView.setText("意见反馈");
        } else {
            titleView.setText("留言");
            contentEdit.setHint("请输入您的留言");
            // Pre-filled text is loaded only in message mode, and the cursor is moved to the end
            // so typing continues after it.
            if (!TextUtils.isEmpty(getIntent().getStringExtra("content"))) {
                contentEdit.setText(getIntent().getStringExtra("content"));
                contentEdit.setSelection(contentEdit.getText().toString().length());
            }
            noteLayout.setVisibility(View.VISIBLE);
        }
        countText = (TextView) rootView.findViewById(R.id.count_txt);
        rightTitleView.setVisibility(View.VISIBLE);
        rightTitleView.setText("提交");
        note1Text = (TextView) rootView.findViewById(R.id.note_1);
        note2Text = (TextView) rootView.findViewById(R.id.note_2);
        note3Text = (TextView) rootView.findViewById(R.id.note_3);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.note_1:
            case R.id.note_2:
            case R.id.note_3:
                // The note's own label is appended to the end of the current text, and the cursor
                // follows it to the end.
                contentEdit.setText(contentEdit.getText().toString() + ((TextView) v).getText().toString());
                contentEdit.setSelection(contentEdit.getText().toString().length());
                break;
            case R.id.my_title_right:
                if (fromType == 0) {
                    // Feedback needs at least 5 characters, so "abcd" (4) is rejected, while
                    // message mode only requires the text to be non-empty.
                    if (contentEdit.getText().toString().length() < 5) {
                        MainThreadToast.showToast("请至少输入5个字");
                        return;
                    }
                    if (null != currentActivity()) {
                        submitFeedback(currentActivity());
                    } else {
                        submitFeedback(this);
                    }
                } else {
                    if (TextUtils.isEmpty(contentEdit.getText().toString())) {
                        MainThreadToast.showToast("请输入您的留言");
                        return;
                    }
                    // Message mode never reaches the server; the text goes back to the caller
                    // under "remark" with RESULT_OK.
                    Intent intent = new Intent();
                    intent.putExtra("remark", contentEdit.getText().toString());
                    setResult(Activity.RESULT_OK, intent);
                    finishWithAnimation();
                }
                break;
        }
    }

    /**
     * 提交反馈
     */
    public void submitFeedback(final Context context) {
        String url = AppConfig.baseUrl + "Feedback.do";
        Map<String, String> params = new HashMap<>();
        params.put("userId", MyApplication.getInstance().user.getUserId());
        try {
            // The content is URL-encoded as UTF-8, which every Java platform supports.
            params.put("content", URLEncoder.encode(contentEdit.getText().toString(), "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        HttpClient.newGetRequest()
                .url(url)
                .params(params)
                .build().execute(new FeedbackSubmitCallback(this, this));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The counter only shows length against 80 and does not limit the input itself.
        countText.setText(s.length() + "/80");
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
