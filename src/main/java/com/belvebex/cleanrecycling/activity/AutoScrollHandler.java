/*
 * Moves the banner pager one page for each message 0, bouncing between the first and last page.
 * While activity.bannerScrolling is true it reposts activity.bannerRunnable after
 * AppConfig.slideInterval, so each step schedules the next.
 */
package com.belvebex.cleanrecycling.activity;

import android.os.Handler;
import android.os.Message;

import com.belvebex.cleanrecycling.global.AppConfig;

/**
 * Drives the banner pager. scrollDirection 0 means moving forward and -1 means moving back.
 */
class AutoScrollHandler extends Handler {

    final PointsMallActivity activity;

    AutoScrollHandler(PointsMallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            int position;
            int size = activity.bannerAdapter.getCount();
            int currentPosition = activity.bannerPager.getCurrentItem();
            // scroll back and forth between the first and the last banner
            if (activity.scrollDirection == 0) {
                // --size turns the count into the last index. With 3 banners, a forward step from
                // index 2 flips the direction and goes to 1.
                if (currentPosition == --size) {
                    activity.scrollDirection = -1;
                    position = currentPosition - 1;
                } else {
                    position = currentPosition + 1;
                }

            } else {
                // A backward step from index 0 flips the direction and goes to 1, so 3 banners
                // cycle 0,1,2,1,0,1 and so on.
                if (currentPosition == 0) {
                    activity.scrollDirection = 0;
                    position = currentPosition + 1;
                } else {
                    position = currentPosition - 1;
                }
            }
            activity.bannerPager.setCurrentItem(position, true);
            // Once bannerScrolling is cleared, this step is the last, since nothing else reposts
            // the runnable here.
            if (activity.bannerScrolling) {
                activity.bannerHandler.postDelayed(activity.bannerRunnable, AppConfig.slideInterval);
            }
        }
    }
}
