package com.android.alading.ui.pointexchange;

import android.os.Handler;
import android.os.Message;

import com.android.alading.R;

/**
 * Handler for countdown 60 seconds control of get validate code button.
 */
class CountdownHandler extends Handler {
	
	/** The host activity. */
	final InputValidateCodeActivity activity;
	
	/**
	 * Constructor.
	 * 
	 * @param activity Host activity.
	 */
	CountdownHandler(InputValidateCodeActivity activity) {
		this.activity = activity;
	}

	/**{@inheritDoc}*/
	@Override
	public void handleMessage(Message msg) {
		// Switch message.
		switch (msg.what) {
		case 1:
			// 60 marks the first tick. The caller must set countdown to 60 before the first
			// message.
			if (activity.countdown == 60) { // First enter.
				// Set background with countdown.
				activity.getCodeButton.setBackgroundResource(R.drawable.get_with_second_long);
				// Disable button when countdown.
				activity.getCodeButton.setEnabled(false);
			}
			
			// Operate countdown number.
			activity.countdown--;
			
			// Refresh background information.
			activity.getCodeButton.setText(activity.getString(R.string.request_after_n_seconds, activity.countdown));
			// For example, from 60 the button shows 59 down to 0, then it is enabled again.
			if (activity.countdown > 0) {
				// Generate msg.
				Message msg1 = activity.countdownHandler.obtainMessage(1);

				// Send message after one second.
				activity.countdownHandler.sendMessageDelayed(msg1, 1000);
			} else {
				// Reset.
				activity.getCodeButton.setText("");
				activity.getCodeButton.setBackgroundResource(R.drawable.get_long);
				activity.getCodeButton.setEnabled(true);
			}
			break;

		default:
			break;
		}
		// Every message also goes through the base handler.
		super.handleMessage(msg);
	}
}
