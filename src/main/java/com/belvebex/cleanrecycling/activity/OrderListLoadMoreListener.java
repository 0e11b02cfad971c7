package com.belvebex.cleanrecycling.activity;

import com.belvebex.cleanrecycling.view.AbPullToRefreshView;
import com.belvebex.cleanrecycling.view.FooterLoadListener;

/**
 * Footer listener for the order list: loads the page after the current one.
 */
class OrderListLoadMoreListener implements FooterLoadListener {

	OrderLIstActivity activity;

	OrderListLoadMoreListener(OrderLIstActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		// currentPage advances before the request so loadOrders fetches the next page. showLoading
		// is cleared first.
		activity.currentPage++;
		activity.showLoading = false;
		if (activity.currentActivity() != null) {
			activity.loadOrders(activity
					.currentActivity());
		} else {
			activity.loadOrders(activity);
		}
	}

}
