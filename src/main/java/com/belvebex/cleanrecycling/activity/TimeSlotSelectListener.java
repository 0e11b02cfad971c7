/*
 * Applies a choice from the date and time wheel. position1 selects the day in dateOptions and the
 * row in timeOptions, and position2 selects the slot within that row. A placeholder slot is
 * refused with a toast and the popup stays open.
 */
package com.belvebex.cleanrecycling.activity;

import com.belvebex.cleanrecycling.util2.MainThreadToast;
import com.belvebex.cleanrecycling.view.wheel.WheelSelectListener;

class TimeSlotSelectListener implements WheelSelectListener {

    final PostRecoveryActivity activity;

    TimeSlotSelectListener(PostRecoveryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOptionsSelect(int position1, int position2, int which) {
        // placeholder entries mark time slots that cannot be chosen
        if (activity.timeOptions.get(position1).get(position2).contains("—— —— ——")) {
            MainThreadToast.showToast("当前时间段无效");
        } else {
            activity.recoveryDate.setText(activity.dateOptions.get(position1));
            activity.recoveryTime.setText(activity.timeOptions.get(position1).get(position2));
            activity.datePopup.dismiss();
        }
    }
}
