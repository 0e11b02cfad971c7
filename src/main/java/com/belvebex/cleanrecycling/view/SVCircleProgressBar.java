/*
 * Custom view that paints a background ring and, over it, a progress arc that starts at the top
 * and sweeps clockwise in proportion to progress over max. All constructors end in the
 * three-argument one, which reads the colors, ring width, max and draw style from styled
 * attributes. Only setProgress triggers a redraw through postInvalidate; the other setters change
 * fields that take effect at the next draw.
 */
package com.belvebex.cleanrecycling.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.belvebex.cleanrecycling.R;

/**
 * 
 * 功能：进度的View SVCircleProgressBar
 */
public class SVCircleProgressBar extends View {

	/**
	 * 画笔对象
	 */
	private Paint paint;
	private Context context;

	/**
	 * 圆环的颜色
	 */
	private int circleColor;

	/**
	 * 圆环进度的颜色
	 */
	private int circleProgressColor;

	/**
	 * 圆环的宽度
	 */
	private float roundWidth;

	/**
	 * 总进度
	 */
	private int max;

	/**
	 * 当前进度
	 */
	private int progress;

	/**
	 * 进度的风格，实心或者空心
	 */
	private int drawStyle;

	public SVCircleProgressBar(Context context) {
		this(context, null);
		this.context = context;
	}

	public SVCircleProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		this.context = context;
	}

	public SVCircleProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		paint = new Paint();

		// Falls back to a blue ring, gray progress, width 5 pixels, max 100 and style 0 when
		// attributes are absent; the TypedArray must be recycled only after these reads.
		TypedArray mTypedArray = context.obtainStyledAttributes(attrs,
				R.styleable.SVCircleProgressBar);

		// 获取自定义属性和默认值
		circleColor = mTypedArray.getColor(R.styleable.SVCircleProgressBar_circleColor, Color.BLUE);
		circleProgressColor = mTypedArray.getColor(R.styleable.SVCircleProgressBar_circleProgressColor, Color.GRAY);
		roundWidth = mTypedArray.getDimension(R.styleable.SVCircleProgressBar_roundWidth, 5);
		max = mTypedArray.getInteger(R.styleable.SVCircleProgressBar_max, 100);
		drawStyle = mTypedArray.getInt(R.styleable.SVCircleProgressBar_drawStyle, 0);

		mTypedArray.recycle();
	}

	public int getCricleColor() {
		return circleColor;
	}

	public int getCricleProgressColor() {
		return circleProgressColor;
	}

	/**
	 * 获取进度最大值
	 * 
	 * @return
	 */
	public synchronized int getMax() {
		return max;
	}

	/**
	 * 获取当前进度
	 * 
	 * @return
	 */
	public synchronized int getProgress() {
		return progress;
	}

	/**
	 * 获取圆环宽度
	 * 
	 * @return
	 */
	public float getRoundWidth() {
		return roundWidth;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Both centre coordinates use half the width, so the circle is centred only when the view
		// is square. With width 200 and roundWidth 10, centre is 100 and radius 95, and the stroke
		// spans 90 to 100 from the centre, just touching the edges.
		int centre = getWidth() / 2; // 获取圆心的x坐标
		int radius = (int) (centre - roundWidth / 2); // 半径

		paint.setAntiAlias(true); // 消除锯齿
		paint.setColor(circleColor); // 设置圆环的颜色
		paint.setStyle(Paint.Style.STROKE); // 设置空心
		paint.setStrokeWidth(roundWidth); // 设置圆环的宽度
		canvas.drawCircle(centre, centre, radius, paint); // 画出圆环

		/**
		 * 画圆弧 ，画圆环的进度
		 */

		paint.setStrokeWidth(roundWidth);
		paint.setColor(circleProgressColor); // 设置进度的颜色
		RectF oval = new RectF(centre - radius, centre - radius, centre
				+ radius, centre + radius); // 用于定义的圆弧的形状和大小的界限

		// Any other drawStyle draws only the background ring, and so does a max of 0, which leaves
		// no sweep to compute.
		if (max == 0)
			return;
		switch (drawStyle) {
		case 0:
			paint.setStyle(Paint.Style.STROKE);
			// 270 degrees is the top of the circle, and multiplying before dividing keeps integer
			// precision: progress 25 of max 100 gives 90 degrees, progress 1 of 3 gives 120.
			canvas.drawArc(oval, 270, 360 * progress / max, false, paint); // 根据进度画圆弧
			break;
		case 1:
			paint.setStyle(Paint.Style.FILL_AND_STROKE);
			if (progress != 0)
				canvas.drawArc(oval, 270, 360 * progress / max, true, paint); // 根据进度画圆弧
			break;
		default:
			break;
		}
	}

	/**
	 * 设置圆环的颜色
	 */
	public void setCricleColor(int cricleColor) {
		this.circleColor = cricleColor;
	}

	/**
	 * 设置进度的颜色
	 */
	public void setCricleProgressColor(int cricleProgressColor) {
		this.circleProgressColor = cricleProgressColor;
	}

	/**
	 * 设置进度的最大值
	 */
	public synchronized void setMax(int max) {
		if (max < 0) {
			throw new IllegalArgumentException("max not less than 0");
		}
		this.max = max;
	}

	/**
	 * 设置当前进度
	 */
	public synchronized void setProgress(int progress) {
		if (progress < 0) {
			throw new IllegalArgumentException("progress not less than 0");
		}
		// Values above max are clamped, so progress 150 with max 100 stores 100 and draws a full
		// ring.
		if (progress > max) {
			progress = max;
		}
		if (progress <= max) {
			this.progress = progress;
			postInvalidate();
		}

	}

	/**
	 * 设置环的宽度
	 */
	public void setRoundWidth(float roundWidth) {
		this.roundWidth = roundWidth;
	}

}
