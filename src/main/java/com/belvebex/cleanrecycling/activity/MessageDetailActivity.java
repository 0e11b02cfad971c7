/*
 * Shows one message. The title comes from the "title" intent extra and the body from the "content"
 * extra, so callers must put both keys in the bundle they pass to start.
 */
package com.belvebex.cleanrecycling.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belvebex.cleanrecycling.R;
import com.belvebex.cleanrecycling.global.BaseActivity;

/**
 * 消息中心详情
 */
public class MessageDetailActivity extends BaseActivity{
	
	private TextView contentText;
	
	/**
	 * The optional bundle becomes the intent extras that initView reads back, and the slide
	 * animation matches the other screens' start methods.
	 */
	public static void start(Activity activity,Bundle bundle)
	{
		Intent intent = new Intent(activity,MessageDetailActivity.class);
		if(bundle!=null)intent.putExtras(bundle);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.c_right_to_left_in, R.anim.c_right_to_left_out);
	}

	@Override
	public void initData(Context context) {
		
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_message_detail;
	}

	@Override
	public void refreshData() {
		
	}

	@Override
	public void releaseResources() {
		
	}

	@Override
	public void initView(View view) {
		this.initTitleBar();
		// Both texts are read from the launching intent on each initView, not from saved state.
		titleView.setText(this.getIntent().getStringExtra("title"));
		contentText = (TextView)view.findViewById(R.id.content_txt);
		contentText.setText(this.getIntent().getStringExtra("content"));
	}

}
