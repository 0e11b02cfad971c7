/*
 * Scales pixel sizes from a base screen size in AppConstants to the current screen, and measures
 * views that are not yet laid out. scaleBySize is the core; scaleDimen adds a density correction
 * first, and the padding and text-size helpers apply the results to views.
 */
package com.belvebex.cleanrecycling.util2;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class DisplayUtil {

    /**
     * 按照屏幕宽高与基准宽高的比例计算缩放后的尺寸的大小
     */
    public static int scaleBySize(int w_screen, int h_screen, float size) {

        if (size == 0)
            return 0;

        float scaleWidth = 1.0f;
        try {
            // The smaller of the width and height ratios is used so a scaled size fits both axes;
            // for a screen 1.5 times the base in both, size 10 gives 15 plus 0.5, rounded to 16.
            scaleWidth = Math.min((float) w_screen / AppConstants.BASE_SCREEN_WIDTH, (float) h_screen / AppConstants.BASE_SCREEN_HEIGHT);
        } catch (Exception e) {
        }

        return Math.round(size * scaleWidth + 0.5f);
    }

    public static int scaleDimen(Context context, float size) {

        DisplayMetrics dm = SystemInfoUtil.getDisplayMetrics(context);

        float ratio = 1.0f;
        // Only screens denser than the base are adjusted; at scaledDensity 3, a wider screen uses
        // 1.3 minus one third, about 0.97, and a narrower one about 0.67. A screen exactly as wide
        // as the base keeps 1.0.
        if (dm.scaledDensity > AppConstants.BASE_SCALED_DENSITY) {

            if (dm.widthPixels > AppConstants.BASE_SCREEN_WIDTH) {
                ratio = 1.3f - 1.0f / dm.scaledDensity;
            } else if (dm.widthPixels < AppConstants.BASE_SCREEN_WIDTH) {
                ratio = 1.0f - 1.0f / dm.scaledDensity;
            }
        }

        return scaleBySize(dm.widthPixels, dm.heightPixels, size * ratio);
    }

    public static void measureViewHeight(View v) {
        // Get the view's existing layout params. If they don't exist, create some basic layout parameters to use.
        ViewGroup.LayoutParams p = v.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // With parent size 0, the width spec follows the layout width: an exact pixel width stays
        // exact, otherwise the view may take any width.
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
        int lpHeight = p.height;
        int childHeightSpec;
        if (lpHeight > 0) {
            childHeightSpec = View.MeasureSpec.makeMeasureSpec(lpHeight, View.MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        }
        // The result is read afterwards through the view's measured height.
        v.measure(childWidthSpec, childHeightSpec);
    }

    public static void setScaledPadding(View v, int left, int top, int right, int bottom) {
        // Padding goes through scaleDimen and therefore gets the density correction, while text
        // size uses scaleByScreen without it.
        v.setPadding(scaleDimen(v.getContext(), left), scaleDimen(v.getContext(), top), scaleDimen(v.getContext(), right), scaleDimen(v.getContext(), bottom));
    }

    public static void setScaledTextSize(TextView v, float size) {
        v.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleByScreen(v.getContext(), size));
    }

    public static int scaleByScreen(Context context, float size) {

        DisplayMetrics dm = SystemInfoUtil.getDisplayMetrics(context);

        return scaleBySize(dm.widthPixels, dm.heightPixels, size);
    }
}
