/*
 * Header for pull-to-refresh, built in code: an image followed by a tip text. setState changes the
 * text for the pull, ready and refreshing stages, and runs the animation only while refreshing.
 * The height is set in dp and converted with the screen density.
 */
package com.belvebex.cleanrecycling.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 下拉刷新的头部View
 */
public class AbListViewHeader extends LinearLayout {

	public static final int STATE_NORMAL = 0;
	public static final int STATE_READY = 1;
	public static final int STATE_REFRESHING = 2;

	private ImageView imageView;
	private TextView tipsText;
	private AnimationDrawable animationDrawable;
	private int headerHeight;
	/**
	 * It starts at -1 so that the constructor's setState(STATE_NORMAL) is not skipped by the
	 * same-state check.
	 */
	private int state = -1;

	public AbListViewHeader(Context context) {
		super(context);
		float density = getResources().getDisplayMetrics().density;
		// At density 3.0 the header is 180 px tall; AbPullToRefreshView hides it with a top margin
		// of minus that height.
		headerHeight = (int) (60 * density);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);

		imageView = new ImageView(context);
		addView(imageView, new LayoutParams((int) (30 * density),
				(int) (30 * density)));

		tipsText = new TextView(context);
		tipsText.setTextColor(Color.GRAY);
		tipsText.setTextSize(14);
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		params.leftMargin = (int) (10 * density);
		addView(tipsText, params);

		setState(STATE_NORMAL);
	}

	public int getHeaderHeight() {
		return headerHeight;
	}

	/**
	 * 设置刷新时的动画
	 */
	public void setAnimationDrawable(AnimationDrawable drawable) {
		// The drawable may stay null; in that case state changes only update the text.
		animationDrawable = drawable;
		imageView.setImageDrawable(drawable);
	}

	public void setState(int state) {
		// AbPullToRefreshView calls this on every move; the early return stops the text and the
		// animation from being reset each time.
		if (this.state == state) {
			return;
		}
		this.state = state;
		if (state == STATE_REFRESHING) {
			tipsText.setText("正在刷新");
			if (animationDrawable != null) {
				animationDrawable.start();
			}
		} else {
			// Any value other than STATE_READY, and other than STATE_REFRESHING, shows the
			// pull-down text.
			tipsText.setText(state == STATE_READY ? "松开刷新" : "下拉刷新");
			if (animationDrawable != null) {
				animationDrawable.stop();
			}
		}
	}
}
