/*
 * Runs the registration page's verification-code countdown: each message with what equal to 1
 * decrements the activity's countdown field, shows the new value on the button, and schedules the
 * next tick one second later until the field reaches zero.
 */
package com.android.alading.ui.common;

import android.os.Handler;
import android.os.Message;

import com.android.alading.R;

/**
 * {@link Handler}: 用于进行验证码获取的倒计时
 * 
 */
class CountdownHandler extends Handler {

	/**
	 * 持有引用的宿主类
	 */
	private final RegisteActivity activity;

	/**
	 * 默认构造方法
	 * 
	 * @param activity
	 *            持有引用的宿主类
	 */
	CountdownHandler(final RegisteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// Starting from 60, the first tick disables the button and swaps its background, then
			// shows 59.
			if (activity.countdown == 60) {
				activity.validateCodeButton.setBackgroundResource(R.drawable.get_with_second);
				activity.validateCodeButton.setEnabled(false);
			}
			activity.countdown--;
			activity.validateCodeButton.setText(activity.getString(
					R.string.timeout_seconds, activity.countdown));
			if (activity.countdown > 0) {
				Message message = activity.countdownHandler.obtainMessage(1);
				activity.countdownHandler.sendMessageDelayed(message, 1000);
			} else {
				// At zero the text is cleared and the button is re-enabled with its normal
				// background for a new request.
				activity.validateCodeButton.setText("");
				activity.validateCodeButton.setBackgroundResource(R.drawable.get);
				activity.validateCodeButton.setEnabled(true);
			}
			break;
		}
		super.handleMessage(msg);
	}
}
