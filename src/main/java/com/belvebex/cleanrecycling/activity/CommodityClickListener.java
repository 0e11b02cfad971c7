/*
 * Opens the detail page of a tapped commodity. It builds a Bundle with the commodity's info URL
 * prefixed by AppConfig.apiUrl, the shop flag, the user's points, and the price, id and title. It
 * passes the Bundle to UrlIntentDefault.open, using the current activity when there is one and
 * PointsMallActivity otherwise. The position indexes activity.goodsList, which
 * CommodityListCallback fills and also hands to the adapter, so both share one order.
 */
package com.belvebex.cleanrecycling.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.belvebex.cleanrecycling.global.AppConfig;
import com.belvebex.cleanrecycling.global.MyApplication;
import com.belvebex.cleanrecycling.model.Commodity;
import com.belvebex.cleanrecycling.util2.DeviceUtil;

class CommodityClickListener implements AdapterView.OnItemClickListener {

    final PointsMallActivity activity;

    CommodityClickListener(PointsMallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        Commodity commodity = activity.goodsList.get(position);
        bundle.putString("url", AppConfig.apiUrl + commodity.getInfoUrl());
        bundle.putBoolean("fromShop", true);
        // The points are stored as text on the shared user; parseIntSafe turns them into the int
        // the detail page receives.
        bundle.putInt("myPoint", DeviceUtil.parseIntSafe(MyApplication.getInstance().user.getIntegral()));
        bundle.putString("price", commodity.getPrice());
        bundle.putString("productId", commodity.getProductId());
        bundle.putString("productName", commodity.getTitle());
        if (activity.currentActivity() != null) {
            UrlIntentDefault.open(activity.currentActivity(), bundle);
        } else UrlIntentDefault.open(activity, bundle);
    }
}
