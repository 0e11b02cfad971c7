/*
 * Enables the get-code button while the phone field has text and disables it when the field is
 * empty, switching the button's color and background to match. Only onTextChanged acts; the other
 * two callbacks are empty.
 */
package com.belvebex.cleanrecycling.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.belvebex.cleanrecycling.R;

class VerifyCodeButtonWatcher implements TextWatcher {

    final RegisteredActivity activity;

    VerifyCodeButtonWatcher(RegisteredActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // While codeSent is true, typing leaves the button exactly as it was after a code was
        // sent.
        if (!activity.codeSent) {
            if (s.length() > 0) {
                activity.getCodeButton.setEnabled(true);
                activity.getCodeButton.setText("获取验证码");
                activity.getCodeButton.setTextColor(activity.getResources().getColor(R.color.default_green));
                activity.getCodeButton.setBackgroundResource(R.drawable.yanzm_layout);
            } else {
                activity.getCodeButton.setEnabled(false);
                activity.getCodeButton.setText("获取验证码");
                activity.getCodeButton.setTextColor(activity.getResources().getColor(R.color.gray_light));
                activity.getCodeButton.setBackgroundResource(R.drawable.yanzm_layout_pressed);
            }
        }

    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
