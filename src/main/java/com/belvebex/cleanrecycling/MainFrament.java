/*
 * Banner carousel at the top of the home page. onCreateView first shows any banners cached in
 * preferences, then always asks the server for the list through BannerCallback. showBanners turns
 * the current banners into one page each and starts the auto slide. The slide works by
 * slideHandler posting slideTask after AppConfig.slideInterval, and both showBanners and
 * onDestroyView clear any pending posts first. A tap on a banner opens its content url; a tap on
 * the error view retries the request.
 */
package com.belvebex.cleanrecycling;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.belvebex.cleanrecycling.activity.UrlIntentDefault;
import com.belvebex.cleanrecycling.adapter.MyAdapter;
import com.belvebex.cleanrecycling.global.AppConfig;
import com.belvebex.cleanrecycling.global.BaseFragment;
import com.belvebex.cleanrecycling.global.MyApplication;
import com.belvebex.cleanrecycling.model.Banner;
import com.belvebex.cleanrecycling.net.HttpClient;
import com.belvebex.cleanrecycling.util2.DeviceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页轮播图
 */
public class MainFrament extends BaseFragment implements View.OnClickListener {

	ViewPager bannerPager;
	MyAdapter bannerAdapter;
	List<Banner> banners;
	/**
	 * The handler and the slide task are both built with this fragment. All pending slide steps
	 * live on this handler, so clearing it stops the loop.
	 */
	SlideHandler slideHandler = new SlideHandler(this);
	AutoSlideTask slideTask = new AutoSlideTask(this);
	/* 0 向后翻页，-1 向前翻页 */
	int slideDirection = 0;
	/**
	 * This is true only while the pager has more than one page; onDestroyView sets it back to
	 * false.
	 */
	boolean autoSlide = false;
	View loadingView;
	View errorView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_main, container, false);
		bannerPager = (ViewPager) view.findViewById(R.id.banner_viewpager);
		loadingView = view.findViewById(R.id.banner_loading);
		errorView = view.findViewById(R.id.banner_error);
		errorView.setOnClickListener(this);
		// 先显示启动页缓存的轮播图，再向服务器请求
		String cached = MyApplication.getInstance().getPreferences().getValue("Banners", "");
		if (!DeviceUtil.isNullText(cached)) {
			banners = JSON.parseArray(cached, Banner.class);
			showBanners();
		}
		// The request is sent even when the cache was shown, so fresh banners replace the cached
		// ones.
		loadBanners();
		return view;
	}

	private void loadBanners() {
		String url = AppConfig.baseUrl + "BannerList.do";
		Map<String, String> param = new HashMap<String, String>();
		param.put("from", "0");
		HttpClient.newUrlRequest().url(url).params(param).build()
				.execute(new BannerCallback(this, getActivity(), false));
	}

	/**
	 * 每个banner一页，点击打开它的内容页；多于一页时来回轮播
	 */
	void showBanners() {
		// This needs banners to be non-null. Each image's tag holds that banner's content url,
		// which onClick reads back.
		List<View> pages = new ArrayList<View>();
		for (Banner banner : banners) {
			View page = LayoutInflater.from(getActivity()).inflate(R.layout.viewpage_item, null);
			ImageView imageView = (ImageView) page.findViewById(R.id.image);
			imageView.setTag(banner.getContentUrl());
			imageView.setOnClickListener(this);
			pages.add(page);
		}
		bannerAdapter = new MyAdapter(pages, banners);
		bannerPager.setAdapter(bannerAdapter);
		// The new adapter starts at page 0; dropping any pending step keeps one slide loop.
		slideHandler.removeCallbacksAndMessages(null);
		slideDirection = 0;
		// An adapter count of 1 leaves autoSlide false and posts nothing. With 3 pages, the first
		// step is posted after AppConfig.slideInterval.
		autoSlide = bannerAdapter.getCount() > 1;
		if (autoSlide) {
			slideHandler.postDelayed(slideTask, AppConfig.slideInterval);
		}
	}

	@Override
	public void onDestroyView() {
		// Stops the slide; with the pager gone a late banner reply fails inside BannerCallback's
		// catch instead of starting it again.
		autoSlide = false;
		slideHandler.removeCallbacksAndMessages(null);
		bannerPager = null;
		super.onDestroyView();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.banner_error:
			// A retry swaps the error view for the loading view before sending the same request
			// again.
			errorView.setVisibility(View.GONE);
			loadingView.setVisibility(View.VISIBLE);
			loadBanners();
			break;
		case R.id.image:
			// The tag was set in showBanners; a null or empty url opens nothing.
			String url = (String) view.getTag();
			if (!TextUtils.isEmpty(url)) {
				/*进入web页，以"/"开头的是服务器上的路径*/
				Bundle params = new Bundle();
				// A url such as "/news/1" becomes AppConfig.apiUrl + "/news/1"; a full address is
				// passed on unchanged.
				params.putString("url", url.startsWith("/") ? AppConfig.apiUrl + url : url);
				UrlIntentDefault.open(getActivity(), params);
			}
			break;
		}
	}
}
