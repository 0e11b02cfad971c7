package com.belvebex.cleanrecycling.activity;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.squareup.okhttp.Request;
import com.belvebex.cleanrecycling.model.OrderItem;
import com.belvebex.cleanrecycling.net.callback.ApiCallback;
import com.belvebex.cleanrecycling.util2.DeviceUtil;
import com.belvebex.cleanrecycling.util2.LogUtil;
import com.belvebex.cleanrecycling.util2.MainThreadToast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Handles one page of the order list and keeps activity.currentPage in step with the pages that
 * actually held data.
 */
class OrderListCallback extends ApiCallback {

    final OrderLIstActivity activity;

    OrderListCallback(OrderLIstActivity activity, Context context, boolean isProgressShowed) {
        super(context, isProgressShowed);
        this.activity = activity;
    }

    @Override
    public void onError(Request request, Exception e) {
        // Both refresh indicators are stopped first, so they end even when the request fails.
        activity.refreshView.onHeaderRefreshFinish();
        activity.refreshView.onFooterLoadFinish();
        LogUtil.logDebug("TAG", "onError , e = " + (e == null ? null : e.getMessage()));
        MainThreadToast.showToast(e == null ? "服务器错误" : e.getMessage());
        // step back to the previous page when a later page failed to load
        if (activity.currentPage != 1) activity.currentPage -= 1;
    }

    @Override
    public void onSuccess(Object o) {
        handleResponse((String) o);
    }

    /**
     * The indicators are stopped before parsing, so they also end when the body is not valid JSON
     * and the catch shows a toast.
     */
    public void handleResponse(String response) {
        activity.refreshView.onHeaderRefreshFinish();
        activity.refreshView.onFooterLoadFinish();
        LogUtil.logDebug("TAG", "onResponse , user = " + response);
        try {
            JSONObject object = new JSONObject(response);
            if (object != null) {
                // A missing status reads as "01" and takes the error branch; only "00" counts as
                // success.
                String status = object.optString("status", "01");
                if (status.equals("00")) {
                    List<OrderItem> orders = new ArrayList<>();
                    if (!DeviceUtil.isNullText(object.getString("data"))) {
                        orders = JSON.parseArray(object.getString("data"), OrderItem.class);
                    }
                    // Page 1 replaces the whole list; an empty first page shows emptyText instead
                    // of the list. The adapter shows orderList itself, so it is told either way.
                    if (activity.currentPage == 1) {
                        activity.orderList.clear();
                        if (orders != null) activity.orderList.addAll(orders);
                        if (activity.orderList != null && !activity.orderList.isEmpty()) {
                            activity.emptyText.setVisibility(View.GONE);
                            activity.orderAdapter.setOrders(activity.orderList);
                        } else {
                            activity.emptyText.setVisibility(View.VISIBLE);
                            activity.orderAdapter.setOrders(activity.orderList);
                        }
                    } else {
                        // A later page that brings no orders, or null, rolls currentPage back by
                        // one, e.g. an empty page 3 leaves currentPage at 2.
                        if (orders != null) {
                            if (orders.isEmpty()) {
                                activity.currentPage -= 1;
                            } else {
                                activity.orderList.addAll(orders);
                                activity.orderAdapter.setOrders(activity.orderList);
                            }
                        } else activity.currentPage -= 1;
                    }
                } else {
                    MainThreadToast.showToast(object.optString("message", "系统异常"));
                    if (activity.currentPage != 1) activity.currentPage -= 1;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // a later page that failed to load is asked for again
            if (activity.currentPage != 1) activity.currentPage -= 1;
            MainThreadToast.showToast("系统异常");
        }
    }
}
