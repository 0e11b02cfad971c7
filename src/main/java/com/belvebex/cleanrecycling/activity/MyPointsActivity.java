/*
 * Shows the user's point balance and a paged list of point records with pull-to-refresh and
 * load-more. initView finds the views and reads fromType. initData shows the cached balance, wires
 * the refresh listeners, creates the record list and adapter, and requests one records page and
 * fresh user info. When opened with fromType 1, it also closes UrlIntentDefault and
 * CommodityexchangeActivity.
 */
package com.belvebex.cleanrecycling.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belvebex.cleanrecycling.R;
import com.belvebex.cleanrecycling.adapter.PointsRecordAdapter;
import com.belvebex.cleanrecycling.global.AppConfig;
import com.belvebex.cleanrecycling.global.BaseActivity;
import com.belvebex.cleanrecycling.global.MyApplication;
import com.belvebex.cleanrecycling.net.HttpClient;
import com.belvebex.cleanrecycling.view.AbPullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的清豆详情
 * 
 */
public class MyPointsActivity extends BaseActivity {
	
	private ListView listView;

	/**
	 * The adapter holds this same list object, so records added to it appear once the adapter is
	 * notified.
	 */
	List points;

	PointsRecordAdapter pointsAdapter;

	/**
	 * Sent with each records request as a string. It starts at 1, so the first request asks for
	 * page "1".
	 */
	int page = 1;

	/**
	 * Read at each loadPointsList call and passed to the callback, so its value at call time
	 * controls that request.
	 */
	boolean showLoading = true;

	TextView integralText;

	AbPullToRefreshView refreshView;
	
	TextView emptyText;
	
	/**
	 * Read from the "fromType" extra in initView, with 0 as the default.
	 */
	private int fromType = 0;// 1来自积分兑换
	
	public static void start(Activity activity, Bundle bundle) {
		Intent intent = new Intent(activity, MyPointsActivity.class);
		if (bundle != null)
			intent.putExtras(bundle);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.c_right_to_left_in,
				R.anim.c_right_to_left_out);
	}
	
	/**
	 * Queries the current user's info by userId. The response goes to MyPointsUserInfoCallback,
	 * which is given this activity.
	 */
	private void loadUserInfo(Context context) {
		String loadUrl = AppConfig.baseUrl + "UserInfoQuery.do";

		Map<String, String> params = new HashMap();
		params.put("userId", MyApplication.getInstance().user.getUserId());

		HttpClient.newUrlRequest().url(loadUrl)
				.params(params).build()
				.execute(new MyPointsUserInfoCallback(this, this, false));
	}

	@Override
	public void initData(Context context) {
		// Shows the cached integral right away, before the user-info request returns.
		integralText.setText(MyApplication.getInstance().user.getIntegral());
		refreshView.setPullRefreshEnable(true);
		refreshView.setLoadMoreEnable(true);
		// The drawable must be an animation-list, otherwise the cast to AnimationDrawable throws.
		AnimationDrawable loadingDrawable = (AnimationDrawable) context
				.getResources().getDrawable(R.anim.progress_40_round);
		refreshView.getHeaderView().setAnimationDrawable(loadingDrawable);
		refreshView.getFooterView().setFooterProgressBarDrawable(
				context.getResources().getDrawable(R.drawable.progress_circular));
		// Both listeners get this activity, so they can call loadPointsList.
		refreshView.setOnFooterLoadListener(new MyPointsLoadMoreListener(this));
        refreshView.setOnHeaderRefreshListener(new MyPointsRefreshListener(this));
        points = new ArrayList();
		pointsAdapter = new PointsRecordAdapter(points, inflater);
		listView.setAdapter(pointsAdapter);
		// Both branches send the same two requests and differ only in the context used for
		// loadPointsList.
		if (currentActivity() != null) {
			loadPointsList(currentActivity());
			loadUserInfo(currentActivity());
		} else {
			loadPointsList(context);
			loadUserInfo(currentActivity());
		}
		if (fromType == 1) {//是由积分兑换进入的 需要关闭页面
			MyApplication.getInstance().finishActivity(UrlIntentDefault.class);
			MyApplication.getInstance().finishActivity(CommodityexchangeActivity.class);
		}
	}

	public void loadPointsList(Context context) {
		String loadUrl = AppConfig.baseUrl + "MyintegralList.do";

		Map<String, String> params = new HashMap();
		params.put("userId", MyApplication.getInstance().user.getUserId());
		// page is converted to a string because the request params are a String map.
		params.put("page", page+"");

		HttpClient.newUrlRequest().url(loadUrl)
				.params(params).build()
				.execute(new MyPointsRecordsCallback(this, this, showLoading));
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_my_points;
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
		titleView.setText("我的清豆");
		integralText = (TextView) view.findViewById(R.id.integra_all);
		listView = (ListView)view.findViewById(R.id.points_listview);
		// Looked up on the activity rather than on the inflated view, unlike the other views here.
		refreshView =(AbPullToRefreshView) findViewById(R.id.mPullRefreshView);
		emptyText = (TextView)view.findViewById(R.id.shops_empty);
		// Read before initData, which checks it to decide whether to close the exchange screens.
		fromType = this.getIntent().getIntExtra("fromType", 0);
	}

}
