/*
 * Handles the banner list reply for PointsMallActivity. It builds one inflated page per banner and
 * wires each image to the activity's click listener, with the banner's content URL as its tag. It
 * then sets the adapter and the indicator, and starts auto-scrolling when there is more than one
 * page. When the server returns no banners, three bundled drawables with empty URLs take their
 * place. Request errors and exceptions show emptyImage with a toast; a non-"00" status only shows
 * a toast.
 */
package com.belvebex.cleanrecycling.activity;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.squareup.okhttp.Request;
import com.belvebex.cleanrecycling.R;
import com.belvebex.cleanrecycling.adapter.MyAdapter;
import com.belvebex.cleanrecycling.model.Banner;
import com.belvebex.cleanrecycling.net.callback.ApiCallback;
import com.belvebex.cleanrecycling.util2.DeviceUtil;
import com.belvebex.cleanrecycling.util2.LogUtil;
import com.belvebex.cleanrecycling.util2.MainThreadToast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

class BannerLoadCallback extends ApiCallback {

    final PointsMallActivity activity;

    BannerLoadCallback(PointsMallActivity activity, Context context, boolean isProgressShowed) {
        super(context, isProgressShowed);
        this.activity = activity;
    }

    @Override
    public void onError(Request request, Exception e) {
        LogUtil.logDebug("TAG", "onError , e = " + (e == null ? null : e.getMessage()));
        MainThreadToast.showToast(e == null ? "服务器错误" : e.getMessage());
        activity.loadingBar.setVisibility(View.GONE);
        activity.emptyImage.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSuccess(Object o) {
        handleResponse((String) o);
    }

    public void handleResponse(String response) {
        // The loading bar is hidden before parsing; a parse failure shows emptyImage in its place,
        // as a failed request does.
        activity.loadingBar.setVisibility(View.GONE);
        LogUtil.logDebug("TAG", "onResponse , user = " + response);
        try {
            JSONObject object = new JSONObject(response);
            if (object != null) {
                String status = object.optString("status", "01");
                if (status.equals("00")) {
                    // The list is reset first, so a data field that isNullText rejects leaves it
                    // empty and triggers the fallback below.
                    activity.bannerList = new ArrayList<>();
                    if (!DeviceUtil.isNullText(object.getString("data"))) {
                        activity.bannerList = JSON.parseArray(object.getString("data"), Banner.class);
                    }
                    // fall back to the bundled banner images
                    if (activity.bannerList.isEmpty()) {
                        int[] images = {R.drawable.shop1, R.drawable.shop2, R.drawable.shop_3};
                        for (int i = 0; i < images.length; i++) {
                            Banner banner = new Banner();
                            banner.setResId(images[i]);
                            banner.setContentUrl("");
                            activity.bannerList.add(banner);
                        }
                    }
                    if (activity.bannerList != null && !activity.bannerList.isEmpty()) {
                        activity.emptyImage.setVisibility(View.GONE);
                        int count = activity.bannerList.size();
                        List<View> contents = new ArrayList<>();
                        for (int i = 0; i < count; i++) {
                            // bannerContainer ends up holding only the last inflated page; every
                            // page is also kept in contents for the adapter.
                            activity.bannerContainer = activity.inflater.inflate(R.layout.viewpage_item, null);
                            ImageView imageView = (ImageView) activity.bannerContainer.findViewById(R.id.image);
                            imageView.setOnClickListener(activity);
                            // The activity's click handler can read this tag. Fallback banners
                            // carry an empty URL.
                            imageView.setTag(activity.bannerList.get(i).getContentUrl());
                            contents.add(activity.bannerContainer);
                        }
                        // MyAdapter gets both the pages and the banner list. The pager, the
                        // indicator and AutoScrollHandler all read its count.
                        activity.bannerAdapter = new MyAdapter(contents, activity.bannerList);
                        activity.bannerPager.setAdapter(activity.bannerAdapter);
                        activity.bannerIndicator.setViewPager(activity.bannerPager);
                        // A single page stays static; the bounce logic in AutoScrollHandler only
                        // runs for two or more.
                        if (activity.bannerAdapter.getCount() > 1) activity.startBannerScroll();
                    } else {
                        activity.emptyImage.setVisibility(View.VISIBLE);
                    }
                } else {
                    MainThreadToast.showToast(object.optString("message", "系统异常"));
                }
            }
        } catch (Exception e) {
            activity.emptyImage.setVisibility(View.VISIBLE);
            MainThreadToast.showToast("系统异常");
        }
    }
}
