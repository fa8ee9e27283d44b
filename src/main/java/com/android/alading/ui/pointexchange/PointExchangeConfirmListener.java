package com.android.alading.ui.pointexchange;

import android.content.DialogInterface;

/**
 * Submit exchange request to backend server.
 */
class PointExchangeConfirmListener implements DialogInterface.OnClickListener {
	
	/** The host activity. */
	final PointExchangeActivity activity;
	
	/**
	 * Constructor.
	 * 
	 * @param activity Host activity.
	 */
	PointExchangeConfirmListener(PointExchangeActivity activity) {
		this.activity = activity;
	}

	/**{@inheritDoc}*/
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		
		// The dialog is closed before the request is sent.
		activity.submitExchangeRequest();
	}
}
