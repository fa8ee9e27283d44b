package com.android.alading.ui.pointexchange;

import android.content.DialogInterface;

/**
 * Submit the exchange request after the user confirms.
 */
class VehicleInsuranceConfirmListener implements DialogInterface.OnClickListener {
	
	/** The host activity. */
	final VehicleInsurancePointExchangeActivity activity;
	
	/**
	 * Constructor.
	 * 
	 * @param activity Host activity.
	 */
	VehicleInsuranceConfirmListener(VehicleInsurancePointExchangeActivity activity) {
		this.activity = activity;
	}

	/**{@inheritDoc}*/
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		
		// The dialog is dismissed first, then the request is sent. The result arrives in
		// onTaskResult.
		activity.submitExchange();
	}
}
