/*
 * Called once on release; refreshing lasts until onHeaderRefreshFinish.
 */
package com.belvebex.cleanrecycling.view;

/**
 * 下拉刷新监听
 */
public interface HeaderRefreshListener {

	void onHeaderRefresh(AbPullToRefreshView view);
}
