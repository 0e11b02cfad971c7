package com.belvebex.cleanrecycling;

/**
 * Attribute arrays for the custom views. SVCircleProgressBar reads indexes 0 to 4: circleColor,
 * circleProgressColor, roundWidth, max, drawStyle (the declaration order in res/values/attrs.xml,
 * which is also the order of their ids).
 */
public final class Styleable {
    public static final int[] SVCircleProgressBar = R.styleable.SVCircleProgressBar;
}
