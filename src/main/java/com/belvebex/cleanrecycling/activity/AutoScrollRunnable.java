/*
 * Runs on the banner timer and sends message 0 to bannerHandler, which makes the page step.
 * Nothing is sent once bannerPager is null.
 */
package com.belvebex.cleanrecycling.activity;

class AutoScrollRunnable implements Runnable {

    final PointsMallActivity activity;

    AutoScrollRunnable(PointsMallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.bannerPager != null) {
            activity.bannerHandler.sendEmptyMessage(0);
        }
    }
}
