/*
 * Points mall screen that shows a banner carousel, the user's points and a grid of exchangeable
 * goods. initView binds the views and requests BannerList.do, and initData attaches the goods grid
 * and requests ExchangeList.do and UserInfoQuery.do. refreshData shows the stored points and
 * starts auto-scrolling, which bannerHandler runs by posting bannerRunnable after
 * AppConfig.slideInterval. onStop and releaseResources stop the scrolling, and bannerScrolling
 * guards against starting it twice. Tapping the points row opens MyPointsActivity, and tapping a
 * banner image opens the URL in its tag.
 */
package com.belvebex.cleanrecycling.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belvebex.cleanrecycling.R;
import com.belvebex.cleanrecycling.adapter.CommodityAdapter;
import com.belvebex.cleanrecycling.adapter.MyAdapter;
import com.belvebex.cleanrecycling.global.AppConfig;
import com.belvebex.cleanrecycling.global.BaseActivity;
import com.belvebex.cleanrecycling.global.MyApplication;
import com.belvebex.cleanrecycling.model.Banner;
import com.belvebex.cleanrecycling.model.Commodity;
import com.belvebex.cleanrecycling.net.HttpClient;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/***
 * 描述：我的积分商城界面
 * 
 * 
 */
public class PointsMallActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * 跳转到本Activity
	 * 
	 * @param from
	 *            来源Activity
	 * @param args
	 *            传递的数据
	 */
	public static void start(Activity from, Bundle args) {

		Intent intent = new Intent(from, PointsMallActivity.class);
		if (args != null) {
			intent.putExtras(args);
		}
		from.startActivity(intent);
		from.overridePendingTransition(R.anim.c_right_to_left_in,
				R.anim.c_right_to_left_out);
	}

	/**
	 * 获取布局ID
	 * 
	 * @return 布局ID
	 */
	@Override
	public int getLayoutId() {

		return R.layout.activity_points_mall;
	}

	/**
	 * 数据重新刷新
	 */
	@Override
	public void refreshData() {

		/*显示积分*/
		integralText.setText(MyApplication.getInstance().user.getIntegral());
		
		// This does nothing while bannerAdapter is still null, so the carousel only scrolls once a
		// banner adapter has been set.
		startBannerScroll();
	}

	/**
	 * 释放业务逻辑相关资源
	 */
	@Override
	public void releaseResources() {

		// Shares stopBannerScroll with onStop; removing the callbacks keeps bannerHandler from
		// running bannerRunnable after the screen is released.
		stopBannerScroll();
	}

	ProgressBar loadingBar;// 进度条
	ImageView emptyImage;
	
	ViewPager bannerPager;
	View bannerContainer;
	CirclePageIndicator bannerIndicator;
	MyAdapter bannerAdapter;
	List<Banner> bannerList;
	
	private LinearLayout integralLayout;
	TextView integralText;
	
	/*商品为空提示*/
	TextView shopsEmptyText;
	
	/**
	 * 初始化View
	 * 
	 * @param view
	 *            Activity视图
	 */
	private GridView goodsGrid;

	@Override
	public void initView(View view) {

		initTitleBar();
		titleView.setText("积分商城");
		
		emptyImage = (ImageView) view.findViewById(R.id.image_empty);
		
		loadingBar = (ProgressBar) view.findViewById(R.id.loading_progressbar);
		
		//banner
		bannerPager = (ViewPager) view.findViewById(R.id.imgview_viewpager);
		bannerIndicator = (CirclePageIndicator) view.findViewById(R.id.indicator);
	
		if (currentActivity() != null) {
			// Banners are requested inside initView, before the points and grid views below are
			// bound.
			loadBanners(currentActivity());			
		} else {
			loadBanners(this);			
		}
		
		integralLayout = (LinearLayout) view.findViewById(R.id.txt_myintegral);
		integralText = (TextView) view.findViewById(R.id.txt_integral);
		goodsGrid = (GridView) view.findViewById(R.id.commodity_gridview);
		
		shopsEmptyText = (TextView) view.findViewById(R.id.shops_empty);
	}

	/**
	 * The context parameter is not used in the body; the request and its callback are built with
	 * this activity.
	 */
	private void loadBanners(Context context) {
		String url = AppConfig.baseUrl + "BannerList.do";
		Map<String, String> param = new HashMap<String, String>();
		param.put("from", "1");
		HttpClient.newUrlRequest().url(url).params(param)
				.build().execute(new BannerLoadCallback(this, this,false));
	}
	
	/**
	 * 
	 * 功能描述：加载用户的数据
	 * @param context
	 */
	private void loadUserInfo(Context context){
		String url = AppConfig.baseUrl + "UserInfoQuery.do";
		Map<String, String> param = new HashMap<String, String>();
		param.put("userId", MyApplication.getInstance().user.getUserId());
		HttpClient.newUrlRequest().url(url).params(param)
				.build().execute(new UserInfoCallback(this, this,false));
	}
	
	/**
	 * 初始化Activity
	 * 
	 * @param context
	 *            Activity视图
	 */
	List<Commodity> goodsList;
	CommodityAdapter goodsAdapter;
	@Override
	public void initData(Context context) {

		integralLayout.setOnClickListener(this);
		// The grid adapter wraps this list instance, so CommodityListCallback's goods appear
		// through it.
		goodsList = new ArrayList();
		goodsAdapter = new CommodityAdapter(goodsList, inflater);
		goodsGrid.setAdapter(goodsAdapter);
		// The grid's item clicks go to CommodityClickListener, which is given this activity,
		// rather than to onClick.
		goodsGrid.setOnItemClickListener(new CommodityClickListener(this));
		if (currentActivity() != null) {
			loadExchangeList(currentActivity());
			/*加载用户信息*/
			loadUserInfo(currentActivity());
		} else {
			loadExchangeList(context);
			loadUserInfo(currentActivity());
		}
	}
	
	/**
	 * 
	 * 功能描述：加载兑换商品信息
	 * @param context
	 */
	public void loadExchangeList(Context context){
		String url = AppConfig.baseUrl + "ExchangeList.do";
		HttpClient.newUrlRequest()
				.url(url).build()
				.execute(new CommodityListCallback(this, this));
	}

	/***
	 * 
	 * 功能描述：开始轮播
	 */
	public void startBannerScroll() {
		if (bannerAdapter != null) {
			// The flag stops a second postDelayed while one is pending, which would otherwise run
			// two scroll loops at once.
			if (!bannerScrolling && bannerHandler != null) {
				bannerScrolling = true;
				bannerHandler.postDelayed(bannerRunnable,
						AppConfig.slideInterval);
			}
		}

	}

	int scrollDirection = 0;
	boolean bannerScrolling = false;
	/**
	 * The handler and runnable are created with the activity and kept for its lifetime, so
	 * removeCallbacks can always find the posted runnable.
	 */
	Handler bannerHandler = new AutoScrollHandler(this);
	Runnable bannerRunnable = new AutoScrollRunnable(this);
	
	
	@Override
	protected void onStop() {
		super.onStop();
		// Scrolling stops whenever the screen is stopped; startBannerScroll, called from refreshData,
		// starts it again.
		stopBannerScroll();
	}

	/***
	 * 
	 * 功能描述：停止自动轮播
	 * 
	 */
	public void stopBannerScroll() {
		if (bannerHandler != null) {
			// Clearing the flag lets startBannerScroll start the scroll again later.
			bannerScrolling = false;
			// removeCallbacks drops only the pending bannerRunnable; other messages on
			// bannerHandler stay queued.
			bannerHandler.removeCallbacks(bannerRunnable);			
		}
	}
	

	/**
	 * click事件
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.txt_myintegral:
			if (currentActivity() != null) {
				MyPointsActivity.start(currentActivity(),null);
			} else {
				MyPointsActivity.start(this,null);
			}
			break;
		case R.id.image:
			// A banner view's tag holds its target: an empty tag does nothing, and a tag starting
			// with "/" is joined to AppConfig.apiUrl to form a full address.
			if(!TextUtils.isEmpty(view.getTag().toString())){
				/*进入web页*/
				Bundle params = new Bundle();
				if(!view.getTag().toString().startsWith("/")){
					params.putString("url", view.getTag().toString());					
				}else{
					params.putString("url", (AppConfig.apiUrl + view.getTag().toString()));					
				}
				// The URL goes to UrlIntentDefault under the "url" key, launched from the
				// foreground activity when one is present.
				if(currentActivity() != null){
					UrlIntentDefault.open(currentActivity(), params);
				}else{
					UrlIntentDefault.open(this, params);
				}					
			}
			break;
		}
	}
}
