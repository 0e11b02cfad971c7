/*
 * Touch handling goes in three steps. On ACTION_DOWN, onInterceptTouchEvent records the start
 * point. On a move, startPull decides whether a pull starts, and if so the gesture is taken from
 * the list. onTouchEvent then moves the content by changing only the header's top margin: above
 * -headerHeight to show the header, below it to push the footer into view. On release, a full pull
 * starts a refresh or a load; any other release springs back. The refreshing and loading flags
 * block new pulls until onHeaderRefreshFinish or onFooterLoadFinish clears them.
 */
package com.belvebex.cleanrecycling.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.LinearLayout;

/**
 * 下拉刷新、上拉加载更多的容器，包裹布局中的一个列表
 * 
 * 头部放在列表上方，以负的topMargin隐藏；底部放在列表下方，超出容器。拖动时改变头部的topMargin，
 * 使整列内容上下移动。
 */
public class AbPullToRefreshView extends LinearLayout {

	private static final int PULL_NONE = 0;
	private static final int PULL_DOWN = 1;
	private static final int PULL_UP = 2;

	private AbListViewHeader headerView;
	private AbListViewFooter footerView;
	private AdapterView<?> adapterView;
	private int headerHeight;
	private int footerHeight;

	private boolean pullRefreshEnable = true;
	private boolean loadMoreEnable = true;
	private boolean refreshing;
	private boolean loading;

	/**
	 * startPull sets this; ACTION_DOWN and the end of a release set it back to PULL_NONE.
	 */
	private int pullState = PULL_NONE;
	private int touchSlop;
	private float downX;
	/**
	 * startPull moves downY to the point where the pull begins, so distances are measured from
	 * there.
	 */
	private float downY;

	private HeaderRefreshListener headerRefreshListener;
	private FooterLoadListener footerLoadListener;

	public AbPullToRefreshView(Context context) {
		this(context, null);
	}

	public AbPullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

		// The header is added in the constructor, before the layout's children are inflated, so it
		// comes first and sits above the list.
		headerView = new AbListViewHeader(context);
		headerHeight = headerView.getHeaderHeight();
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				headerHeight);
		// The negative margin equal to the header's height keeps the header just out of view above
		// the list.
		params.topMargin = -headerHeight;
		addView(headerView, params);

		footerView = new AbListViewFooter(context);
		// The footer is only created here; onFinishInflate adds it after the inflated children.
		footerHeight = footerView.getFooterHeight();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// If there are several AdapterView children, the last one wins. With none, adapterView
		// stays null and neither kind of pull can ever start.
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i) instanceof AdapterView) {
				adapterView = (AdapterView<?>) getChildAt(i);
			}
		}
		addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT,
				footerHeight));
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnable = enable;
	}

	public void setLoadMoreEnable(boolean enable) {
		loadMoreEnable = enable;
	}

	public AbListViewHeader getHeaderView() {
		return headerView;
	}

	public AbListViewFooter getFooterView() {
		return footerView;
	}

	public void setOnHeaderRefreshListener(HeaderRefreshListener listener) {
		headerRefreshListener = listener;
	}

	public void setOnFooterLoadListener(FooterLoadListener listener) {
		footerLoadListener = listener;
	}

	/**
	 * 刷新完成，隐藏头部
	 */
	public void onHeaderRefreshFinish() {
		// A call made while no refresh is running does nothing.
		if (refreshing) {
			refreshing = false;
			headerView.setState(AbListViewHeader.STATE_NORMAL);
			setHeaderTopMargin(-headerHeight);
		}
	}

	/**
	 * 加载完成，隐藏底部
	 */
	public void onFooterLoadFinish() {
		if (loading) {
			loading = false;
			footerView.setState(AbListViewFooter.STATE_NORMAL);
			// Setting the header margin back also moves the footer below the visible area again,
			// because the footer moves with the header.
			setHeaderTopMargin(-headerHeight);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		// Intercepting happens only once startPull reports a pull; before that, moves go to the
		// list, so it can still scroll.
		switch (e.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = e.getX();
			downY = e.getY();
			pullState = PULL_NONE;
			break;
		case MotionEvent.ACTION_MOVE:
			return startPull(e);
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		switch (e.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// 列表之外按下时也要收到后续事件
			return true;
		case MotionEvent.ACTION_MOVE:
			// When the press started outside the list, the intercept path never ran, so the pull
			// can still begin here.
			if (pullState == PULL_NONE && !startPull(e)) {
				break;
			}
			int distance = (int) (e.getY() - downY);
			if (pullState == PULL_DOWN) {
				// With headerHeight 180: a 100 px drag gives -80 and the pull text; a 200 px drag
				// gives 20 and the ready text. Dragging back past the start stays at -180.
				int top = Math.max(-headerHeight + distance, -headerHeight);
				setHeaderTopMargin(top);
				headerView.setState(top >= 0 ? AbListViewHeader.STATE_READY
						: AbListViewHeader.STATE_NORMAL);
			} else {
				// With headerHeight 180 and footerHeight 100: a -60 px drag gives -240, and a -400
				// px drag gives -580, which is clamped to -280.
				int top = Math.min(-headerHeight + distance, -headerHeight);
				setHeaderTopMargin(Math.max(top, -headerHeight - footerHeight));
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// The margin left by the last move decides what the release does.
			int top = ((LayoutParams) headerView.getLayoutParams()).topMargin;
			if (pullState == PULL_DOWN) {
				if (top >= 0) {
					headerRefreshing();
				} else {
					setHeaderTopMargin(-headerHeight);
				}
			} else if (pullState == PULL_UP) {
				// Only a release with the footer fully shown starts a load; anything less springs
				// back to -headerHeight.
				if (top <= -headerHeight - footerHeight) {
					footerLoading();
				} else {
					setHeaderTopMargin(-headerHeight);
				}
			}
			pullState = PULL_NONE;
			break;
		}
		// Release and cancel return false, as do moves that start no pull.
		return false;
	}

	/**
	 * 竖直移动超过touchSlop，且列表在顶部（下拉）或底部（上拉）时开始拖动
	 */
	private boolean startPull(MotionEvent e) {
		float dy = e.getY() - downY;
		// The method refuses while a refresh or a load is running, inside the touch slop, or when
		// the move is at least as wide as it is tall. With a slop of 24, dy 30 and dx 10 pass this
		// check.
		if (refreshing || loading || Math.abs(dy) <= touchSlop
				|| Math.abs(dy) <= Math.abs(e.getX() - downX)) {
			return false;
		}
		// A move down that is not at the list's top, or a move up that is not at its bottom,
		// leaves PULL_NONE, and the list keeps the gesture.
		if (dy > 0 && pullRefreshEnable && isListAtTop()) {
			pullState = PULL_DOWN;
		} else if (dy < 0 && loadMoreEnable && isListAtBottom()) {
			pullState = PULL_UP;
		}
		if (pullState != PULL_NONE) {
			// 从此处开始计算拖动距离，头部不会跳动
			downY = e.getY();
			return true;
		}
		return false;
	}

	private boolean isListAtTop() {
		if (adapterView == null) {
			return false;
		}
		View first = adapterView.getChildAt(0);
		// A list with no child views counts as at the top; otherwise the first item must be
		// visible and not scrolled above the top padding.
		return first == null
				|| (adapterView.getFirstVisiblePosition() == 0 && first
						.getTop() >= adapterView.getPaddingTop());
	}

	private boolean isListAtBottom() {
		if (adapterView == null) {
			return false;
		}
		View last = adapterView.getChildAt(adapterView.getChildCount() - 1);
		// A list with no child views never counts as at the bottom, so a load can start only when
		// there are items. The last item must be fully above the bottom padding.
		return last != null
				&& adapterView.getLastVisiblePosition() == adapterView
						.getCount() - 1
				&& last.getBottom() <= adapterView.getHeight()
						- adapterView.getPaddingBottom();
	}

	private void headerRefreshing() {
		// The flag is set before the listener runs, so another pull cannot start while the refresh
		// runs.
		refreshing = true;
		setHeaderTopMargin(0);
		headerView.setState(AbListViewHeader.STATE_REFRESHING);
		if (headerRefreshListener != null) {
			headerRefreshListener.onHeaderRefresh(this);
		}
	}

	private void footerLoading() {
		loading = true;
		// The margin is held at -(headerHeight + footerHeight), which keeps the footer fully in
		// view until onFooterLoadFinish.
		setHeaderTopMargin(-headerHeight - footerHeight);
		footerView.setState(AbListViewFooter.STATE_LOADING);
		if (footerLoadListener != null) {
			footerLoadListener.onFooterLoad(this);
		}
	}

	private void setHeaderTopMargin(int topMargin) {
		LayoutParams params = (LayoutParams) headerView.getLayoutParams();
		params.topMargin = topMargin;
		// Setting the params again makes the view lay itself out with the new margin.
		headerView.setLayoutParams(params);
	}
}
