/*
 * Shows the share success string as a long toast in the middle of the screen, run through
 * runOnUiThread by WeiboActivity.
 */
package com.android.alading.ui.pointexchange;

import android.view.Gravity;
import android.widget.Toast;

import com.android.alading.R;

/**
 * Simple prompt when share success.
 */
class ShareSuccessToast implements Runnable {
	final WeiboActivity activity;
	
	ShareSuccessToast(WeiboActivity activity) {
		this.activity = activity;
	}

	/**{@inheritDoc}*/
	@Override
	public void run() {
		Toast toast = Toast.makeText(activity, R.string.weibosdk_send_sucess,
				Toast.LENGTH_LONG);
		// Gravity CENTER with zero offsets puts the toast at the exact centre of the screen.
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
}
