package com.belvebex.cleanrecycling.view;

/**
 * 侧滑菜单项点击监听
 */
public interface SwipeMenuListener {

	void onMenuItemClick(int position, SwipeMenu menu, int index);
}
