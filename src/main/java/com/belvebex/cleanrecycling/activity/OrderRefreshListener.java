package com.belvebex.cleanrecycling.activity;

import com.belvebex.cleanrecycling.view.AbPullToRefreshView;
import com.belvebex.cleanrecycling.view.HeaderRefreshListener;

/**
 * A pull-down refresh restarts paging at page 1. showLoading is cleared, as the header shows the
 * progress.
 */
class OrderRefreshListener implements HeaderRefreshListener {
		final OrderLIstActivity activity;

		OrderRefreshListener(OrderLIstActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onHeaderRefresh(AbPullToRefreshView view) {
			activity.currentPage = 1;
			activity.showLoading = false;
			if(activity.currentActivity() != null){
				activity.loadOrders(activity.currentActivity());
				}else{
					activity.loadOrders(activity);		
				}
		}
	}
