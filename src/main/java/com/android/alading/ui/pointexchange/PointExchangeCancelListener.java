package com.android.alading.ui.pointexchange;

import android.content.DialogInterface;

/**
 * Simply cancel.
 */
class PointExchangeCancelListener implements DialogInterface.OnClickListener {
	
	/** The host activity. */
	final PointExchangeActivity activity;
	
	/**
	 * Constructor.
	 * 
	 * @param activity Host activity.
	 */
	PointExchangeCancelListener(PointExchangeActivity activity) {
		this.activity = activity;
	}

	/**{@inheritDoc}*/
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// No request is made, so the input stays as entered.
		dialog.dismiss();
	}
}
