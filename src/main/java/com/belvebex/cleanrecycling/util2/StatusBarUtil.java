package com.belvebex.cleanrecycling.util2;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

/**
 * Reads the system status bar height and adds a colored view of that height to an activity's
 * content frame.
 */
public class StatusBarUtil {

	public static int getStatusBarHeight(Context context) {

		int statusHeight = 0;
		int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		// An id of 0 means the system has no such dimension, and the height stays 0.
		if (resourceId > 0) {
			statusHeight = context.getResources().getDimensionPixelSize(resourceId);
		}
		return statusHeight;
	}

	private static final int SCRIM_COLOR = Color.parseColor("#20000000");

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public static View addStatusBarView(Activity activity, int color) {
		View view = null;
		// Below KITKAT nothing is created and null is returned.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

			// -1 selects the translucent scrim color.
			if (color == -1) {
				color = SCRIM_COLOR;
			}

			ViewGroup vg = (ViewGroup) (activity.findViewById(android.R.id.content));
			// 绘制一个和状态栏一样高的矩形
			ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(activity));
			view = new View(activity);
			view.setBackgroundColor(color);
			// If the content frame is missing, the view is still returned but is not attached.
			if (null != vg) {
				vg.addView(view, layoutParams);
			}
		}
		return view;
	}

}
