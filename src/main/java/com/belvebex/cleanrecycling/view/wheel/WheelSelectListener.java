package com.belvebex.cleanrecycling.view.wheel;

/**
 * 滚轮确定选择的监听，参数依次为三个滚轮选中的序号
 */
public interface WheelSelectListener {

	void onOptionsSelect(int options1, int options2, int options3);
}
