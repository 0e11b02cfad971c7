/*
 * Lists the signed-in user's orders page by page from MyOrderList.do, with a pull-to-refresh
 * header and a load-more footer. currentPage and showLoading are sent with each request, and
 * orderList is the same list that OrderAdapter displays. Tapping a row opens OdreDetailActivity
 * with that order's id under request code 400. A RESULT_OK coming back resets to page 1 and
 * reloads the list. When started with fromType 1, the screen also finishes PostRecoveryActivity
 * and SelectRecoveryActivity.
 */
package com.belvebex.cleanrecycling.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.belvebex.cleanrecycling.R;
import com.belvebex.cleanrecycling.adapter.OrderAdapter;
import com.belvebex.cleanrecycling.global.AppConfig;
import com.belvebex.cleanrecycling.global.BaseActivity;
import com.belvebex.cleanrecycling.global.MyApplication;
import com.belvebex.cleanrecycling.model.OrderItem;
import com.belvebex.cleanrecycling.net.HttpClient;
import com.belvebex.cleanrecycling.view.AbPullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述：订单管理界面
 */

public class OrderLIstActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	/**
	 * Rows come from orderAdapter, and a tapped position indexes orderList directly.
	 */
	private ListView listView;
	
	/*下拉刷新*/
	AbPullToRefreshView refreshView;
	TextView emptyText;
	
	/**
	 * 跳转方法
	 * 
	 * @param from
	 * @param args
	 */
	public static void start(Activity from, Bundle args) {

		Intent intent = new Intent(from, OrderLIstActivity.class);
		if (args != null) {
			intent.putExtras(args);
		}
		from.startActivity(intent);
		from.overridePendingTransition(R.anim.c_right_to_left_in,
				R.anim.c_right_to_left_out);
	}

	/**
	 * 返回布局文件
	 */
	@Override
	public int getLayoutId() {

		return R.layout.activity_order_list;
	}

	/**
	 * 刷新数据
	 */
	@Override
	public void refreshData() {

	}

	/**
	 * 释放资源
	 */
	@Override
	public void releaseResources() {

	}

	/**
	 * 初始化View
	 */
	@Override
	public void initView(View view) {

		initTitleBar();
		titleView.setText("我的订单");
		
		listView = (ListView) view.findViewById(R.id.order_listview);
		
		//刷新
		refreshView = (AbPullToRefreshView) findViewById(R.id.mPullRefreshView);
		
		//空数据
		emptyText = (TextView) view.findViewById(R.id.order_empty);
		
		//获取是否是回收完成的跳转订单
		fromType = getIntent().getIntExtra("fromType", 0);
	}

	/**
	 * 初始化UI
	 */
	int currentPage = 1;
	boolean showLoading = true;
	List orderList;
	OrderAdapter orderAdapter;
	@Override
	public void initData(Context context) {
		
		refreshView.setPullRefreshEnable(true);
		refreshView.setLoadMoreEnable(true);
		
		// The header spinner is loaded from an animation-list resource and cast to
		// AnimationDrawable, so that resource must define a frame animation.
		AnimationDrawable aniDrawable = (AnimationDrawable) context.getResources().getDrawable(R.anim.progress_40_round);
		refreshView.getHeaderView().setAnimationDrawable(aniDrawable);
		
		//footer
		refreshView.getFooterView().setFooterProgressBarDrawable(context.getResources().getDrawable(R.drawable.progress_circular));
		// The footer and header listeners are given this activity to trigger further loads;
		// currentPage and showLoading, which loadOrders reads, are the state they share with it.
		refreshView.setOnFooterLoadListener(new OrderListLoadMoreListener(this));
		refreshView.setOnHeaderRefreshListener(new OrderRefreshListener(this));
		
		// The adapter is built on this exact list instance, so orders added to orderList are the
		// rows it shows.
		orderList = new ArrayList();
		orderAdapter = new OrderAdapter(orderList, inflater);
		listView.setAdapter(orderAdapter);
		listView.setOnItemClickListener(this);
		
		if(currentActivity() != null){
			loadOrders(currentActivity());
		}else{
			loadOrders(context);
		}
		
		/*关闭之前的activity*/
		if(fromType == 1){
			// These finishActivity calls go by class, closing any open instances of the two
			// screens behind this list.
			MyApplication.getInstance().finishActivity(PostRecoveryActivity.class);
			MyApplication.getInstance().finishActivity(SelectRecoveryActivity.class);
		}
	}
	
	/**
	 * 
	 * 功能描述：加载订单信息
	 * @param context
	 */
	public void loadOrders(Context context){
		String url = AppConfig.baseUrl +"MyOrderList.do";
		Map<String, String> params = new HashMap<String, String>();
		// The request needs a signed-in user in MyApplication, because its userId is read here.
		params.put("userId", MyApplication.getInstance().user.getUserId());
		// currentPage and showLoading are read when the request is built, so OrderListCallback
		// receives showLoading as it is at this moment.
		params.put("page", currentPage+"");
		HttpClient.newUrlRequest().url(url).params(params).build()
				.execute(new OrderListCallback(this, this, showLoading));
	}
	
	/**
	 * onresult返回回来
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// 400 is the request code passed to OdreDetailActivity.start in onItemClick. On RESULT_OK
		// the list restarts at page 1 and shows the loading dialog again before reloading.
		case 400:
			if(resultCode == RESULT_OK){
				currentPage = 1;
				showLoading = true;
				if(currentActivity() != null){
					loadOrders(currentActivity());
				}else{
					loadOrders(this);
				}
			} 
			break;
		}
	}
	
	/**
	 * item事件监听
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		//进入详情界面
		Bundle bundle = new Bundle();
		// The order id for the tapped row is passed on under "orderId", the key OdreDetailActivity
		// reads in initView.
		OrderItem orderItem = (OrderItem)orderList.get(position);
		bundle.putString("orderId", orderItem.getOrderId());
		if(currentActivity() != null){
			OdreDetailActivity.start(currentActivity(), bundle, 400);
		}else{
			OdreDetailActivity.start(this, bundle, 400);
		}
	}
	
	/*是否是回收完成的界面跳转*/
	private int fromType = 0;
}
