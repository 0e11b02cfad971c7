/*
 * Footer pull on the points list: advances the page counter it shares with the activity and
 * reloads through loadPointsList. MyPointsRecordsCallback steps the page back when that later page
 * fails or comes back empty.
 */
package com.belvebex.cleanrecycling.activity;

import com.belvebex.cleanrecycling.view.AbPullToRefreshView;
import com.belvebex.cleanrecycling.view.FooterLoadListener;

class MyPointsLoadMoreListener implements FooterLoadListener {

	MyPointsActivity activity;

	MyPointsLoadMoreListener(MyPointsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		activity.page++;
		activity.showLoading = false;
		if (activity.currentActivity() != null) {
			activity.loadPointsList(activity.currentActivity());
		} else {
			activity.loadPointsList(activity);
		}
	}

}
