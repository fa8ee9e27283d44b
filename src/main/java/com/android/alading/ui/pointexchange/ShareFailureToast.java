package com.android.alading.ui.pointexchange;

import android.widget.Toast;

import com.android.alading.R;

/**
 * Simple toast as failure prompt.
 */
class ShareFailureToast implements Runnable {
	/**
	 * Shows a long toast after a share fails.
	 */
	final WeiboActivity activity;
	
	/**
	 * Constructor.
	 * 
	 * @param activity Host activity.
	 */
	ShareFailureToast(WeiboActivity activity) {
		this.activity = activity;
	}

	/**{@inheritDoc}*/
	@Override
	public void run() {
		// The resource string is formatted with no arguments.
		Toast.makeText(activity,
				String.format(activity.getString(R.string.weibosdk_send_failed)),
				Toast.LENGTH_LONG).show();
	}
}
