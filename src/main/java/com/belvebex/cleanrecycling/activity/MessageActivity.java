/*
 * Shows a message list whose data is built locally with a single default MyMessage, drawn by
 * MessageAdapter, with row clicks handled by MessageItemClickListener. initView finds the list
 * view and sets the title. initData then fills the list, so it needs initView to have run first.
 */
package com.belvebex.cleanrecycling.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.belvebex.cleanrecycling.R;
import com.belvebex.cleanrecycling.adapter.MessageAdapter;
import com.belvebex.cleanrecycling.global.BaseActivity;
import com.belvebex.cleanrecycling.model.MyMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息中心
 */
public class MessageActivity extends BaseActivity{
	
	private ListView listView;
	
	List<MyMessage> messages;
	
	/**
	 * Callers open this screen through this method. Bundle extras are copied only when a bundle is
	 * given, and the right-to-left slide is set after startActivity so that it applies to this
	 * transition.
	 */
	public static void start(Activity activity,Bundle bundle)
	{
		Intent intent = new Intent(activity,MessageActivity.class);
		if(bundle!=null)intent.putExtras(bundle);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.c_right_to_left_in, R.anim.c_right_to_left_out);
	}

	@Override
	public void initData(Context context) {
		// The list gets exactly one empty MyMessage here, so the screen shows one row until other
		// data is supplied.
		messages = new ArrayList();
		MyMessage msg = new MyMessage();
		messages.add(msg);
		MessageAdapter adapter = new MessageAdapter(messages, inflater);
		listView.setAdapter(adapter);
		// The listener gets this activity, so it can start other screens from a row click.
		listView.setOnItemClickListener(new MessageItemClickListener(this));
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_message;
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
		titleView.setText("消息");
		// listView is assigned only here, and initData dereferences it.
		listView = (ListView)view.findViewById(R.id.message_listview);
		
	}

}
