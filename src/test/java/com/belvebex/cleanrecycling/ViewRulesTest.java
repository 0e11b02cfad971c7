/*
 * Draws an SVCircleProgressBar into a bitmap with Robolectric's native graphics and checks single
 * pixels. This shows how drawStyle, max and progress decide what is painted.
 */
package com.belvebex.cleanrecycling;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.belvebex.cleanrecycling.view.SVCircleProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewRulesTest {

	@Test
	public void ringDrawsWithItsAttributes() {
		Bitmap stroke = draw("STROKE", "8");
		// With STROKE and 2 of 8, the ring pixel is red, a pixel on the arc in the upper right is
		// green, and the inside at (60, 40) is left transparent.
		assertEquals(Color.RED, stroke.getPixel(50, 92));
		assertEquals(Color.GREEN, stroke.getPixel(81, 18));
		assertEquals(0, stroke.getPixel(60, 40));
		Bitmap fill = draw("FILL", "8");
		// With FILL, the quarter sector from the top to the right is painted, so (60, 40) turns
		// green while (40, 60), in the lower left, stays empty.
		assertEquals(Color.GREEN, fill.getPixel(60, 40));
		assertEquals(0, fill.getPixel(40, 60));
		// a max of 0 leaves the bare ring
		Bitmap none = draw("STROKE", "0");
		assertEquals(Color.RED, none.getPixel(81, 18));
	}

	/** A 100 px ring, red on green, 10 px wide, at 2 of max from the top. */
	private static Bitmap draw(String style, String max) {
		SVCircleProgressBar ring = new SVCircleProgressBar(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet()
				.addAttribute(R.attr.circleColor, "#FFFF0000")
				.addAttribute(R.attr.circleProgressColor, "#FF00FF00")
				.addAttribute(R.attr.roundWidth, "10px")
				.addAttribute(R.attr.max, max)
				.addAttribute(R.attr.drawStyle, style)
				.build());
		// The view has no parent, so layout sets its 100 by 100 size directly before drawing.
		ring.layout(0, 0, 100, 100);
		ring.setProgress(2);
		Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		ring.draw(new Canvas(bitmap));
		return bitmap;
	}
}
