/*
 * Pages a fixed list of prebuilt views for a ViewPager, filling each page's image from the
 * matching Banner when the page is created. Page views and banners are parallel lists matched by
 * position. Each page view serves as its own key, which isViewFromObject checks by identity.
 */
package com.belvebex.cleanrecycling.adapter;

import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bitmap.loader.ImageLoader;
import com.belvebex.cleanrecycling.R;
import com.belvebex.cleanrecycling.global.AppConfig;
import com.belvebex.cleanrecycling.global.ImageCache;
import com.belvebex.cleanrecycling.model.Banner;

import java.util.List;

public class MyAdapter extends PagerAdapter {

	private List views;
	private List banners;

	private ImageLoader imageLoader;

	//构造方法，参数是我们的页卡
	public MyAdapter(List views, List banners) {

		this.views = views;

		this.banners = banners;

		// Sets placeholder images for loading and for failure. RGB_565 bitmaps use two bytes per
		// pixel and have no alpha.
		imageLoader = ImageCache.getImageCache();
		
		imageLoader.setLoadingImage(R.drawable.home_1);
		imageLoader.setLoadFailedImage(R.drawable.home_1);
		imageLoader.setBitmapConfig(Bitmap.Config.RGB_565);

	}

	//销毁position位置的界面
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {

		// Removes the same prebuilt view that instantiateItem added, so the view can be added
		// again when the page comes back.
		container.removeView((View) views.get(position));

	}

	//获得当前界面数
	@Override
	public int getCount() {

		if (views != null) {

			return views.size();

		}

		return 0;

	}

	//初始化position位置的界面
	@Override
	public Object instantiateItem(ViewGroup container, int position) {

		// Each page view must contain an ImageView with the id image.
		ImageView imageView = (ImageView)((View)views.get(position)).findViewById(R.id.image);
		
		// banners must have an entry for every position that views has, because the same index is
		// used on both lists.
		Banner banner = (Banner) banners.get(position);

		// A resource id of 0 means there is no bundled image, so the image is loaded from its URL.
		// A URL starting with "/" is relative and gets AppConfig.apiUrl in front.
		if (banner.getResId() == 0) {
			
			if (!banner.getImageUrl().startsWith("/")) {

				imageLoader.display(imageView, banner.getImageUrl());
				
			} else {
				
				imageLoader.display(imageView, AppConfig.apiUrl + banner.getImageUrl());
				
			}
			
		} else {
			
			// A bundled image is set as the background, not as the image source.
			imageView.setBackgroundResource(banner.getResId());
			
		}
		
		container.addView((View) views.get(position));

		// Returning the view itself as the page key is what lets isViewFromObject compare by
		// identity.
		return views.get(position);

	}

	//判断是否由对象生成界面
	@Override
	public boolean isViewFromObject(View view, Object object) {

		return (view == object);

	}

}
