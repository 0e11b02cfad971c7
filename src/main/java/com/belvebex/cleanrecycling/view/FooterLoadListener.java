/*
 * AbPullToRefreshView calls this on release; loading lasts until onFooterLoadFinish.
 */
package com.belvebex.cleanrecycling.view;

/**
 * 上拉加载更多监听
 */
public interface FooterLoadListener {

	void onFooterLoad(AbPullToRefreshView view);
}
