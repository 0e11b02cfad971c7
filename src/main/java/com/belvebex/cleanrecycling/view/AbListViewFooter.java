/*
 * Footer for loading more, built in code: a spinner followed by a tip text, centred in a
 * horizontal row. Sizes are set in dp and converted with the screen density. setState switches
 * between the idle look and the loading look.
 */
package com.belvebex.cleanrecycling.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 上拉加载更多的底部View
 */
public class AbListViewFooter extends LinearLayout {

	public static final int STATE_NORMAL = 0;
	public static final int STATE_LOADING = 1;

	private ProgressBar progressBar;
	private TextView tipsText;
	/**
	 * The footer's height in pixels, 50 dp. AbPullToRefreshView reads it to size the footer and to
	 * decide how far a pull-up must travel.
	 */
	private int footerHeight;

	public AbListViewFooter(Context context) {
		super(context);
		float density = getResources().getDisplayMetrics().density;
		// At density 2.0 the footer is 100 px tall and the spinner is 48 px square.
		footerHeight = (int) (50 * density);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);

		progressBar = new ProgressBar(context);
		addView(progressBar, new LayoutParams((int) (24 * density),
				(int) (24 * density)));

		tipsText = new TextView(context);
		tipsText.setTextColor(Color.GRAY);
		tipsText.setTextSize(14);
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		params.leftMargin = (int) (10 * density);
		addView(tipsText, params);

		// The footer starts in the idle state, with no spinner and the "加载更多" text.
		setState(STATE_NORMAL);
	}

	public int getFooterHeight() {
		return footerHeight;
	}

	/**
	 * 设置加载时的进度图
	 */
	public void setFooterProgressBarDrawable(Drawable drawable) {
		progressBar.setIndeterminateDrawable(drawable);
	}

	/**
	 * Any value other than STATE_LOADING, not only STATE_NORMAL, hides the spinner and shows the
	 * idle text.
	 */
	public void setState(int state) {
		if (state == STATE_LOADING) {
			progressBar.setVisibility(VISIBLE);
			tipsText.setText("正在加载");
		} else {
			progressBar.setVisibility(GONE);
			tipsText.setText("加载更多");
		}
	}
}
