/*
 * Header pull on the points list: resets page to 1, so the records reply replaces the whole list.
 * It clears the activity's showLoading flag and reloads through loadPointsList.
 */
package com.belvebex.cleanrecycling.activity;

import com.belvebex.cleanrecycling.view.AbPullToRefreshView;
import com.belvebex.cleanrecycling.view.HeaderRefreshListener;

class MyPointsRefreshListener implements HeaderRefreshListener {

	MyPointsActivity activity;

	MyPointsRefreshListener(MyPointsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		activity.page = 1;
		activity.showLoading = false;
		if (activity.currentActivity() != null) {
			activity.loadPointsList(activity.currentActivity());
		} else {
			activity.loadPointsList(activity);
		}

	}

}
