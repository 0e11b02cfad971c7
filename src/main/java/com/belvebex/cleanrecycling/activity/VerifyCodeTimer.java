/*
 * Drives the resend countdown on the registration screen's get-code button. It shows the remaining
 * seconds on each tick and, on the final ticks, clears codeSent and restores the button.
 */
package com.belvebex.cleanrecycling.activity;

import android.os.CountDownTimer;
import android.text.TextUtils;

import com.belvebex.cleanrecycling.R;

class VerifyCodeTimer extends CountDownTimer {
	final RegisteredActivity activity;
	public VerifyCodeTimer(RegisteredActivity activity, long millisInFuture,
			long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.activity = activity;
	}

	@Override
	public void onFinish() {
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// On the last second, and on the late tick below it, restore the button so a new code can be requested
		if ((millisUntilFinished / 1000) - 1 <= 0) {
			activity.codeSent = false;
			// With an empty phone field the button comes back disabled and grey; otherwise it is
			// enabled and green.
			if (TextUtils.isEmpty(activity.phoneInput.getText().toString())) {
				activity.getCodeButton.setEnabled(false);
				activity.getCodeButton.setText("获取验证码");
				activity.getCodeButton.setTextColor(activity.getResources().getColor(R.color.gray_light));
				activity.getCodeButton.setBackgroundResource(R.drawable.yanzm_layout_pressed);
			} else {
				activity.getCodeButton.setEnabled(true);
				activity.getCodeButton.setText("获取验证码");
				activity.getCodeButton.setTextColor(activity.getResources().getColor(R.color.default_green));
				activity.getCodeButton.setBackgroundResource(R.drawable.yanzm_layout);
			} 
		} else {
			activity.getCodeButton.setText("重发" + millisUntilFinished / 1000 + "s");
		}
	}
}
