package com.android.alading.ui.pointexchange;

import android.content.DialogInterface;

/**
 * Simply cancel.
 */
class VehicleInsuranceCancelListener implements DialogInterface.OnClickListener {
	
	/** The host activity. */
	final VehicleInsurancePointExchangeActivity activity;
	
	/**
	 * Constructor.
	 * 
	 * @param activity Host activity.
	 */
	VehicleInsuranceCancelListener(VehicleInsurancePointExchangeActivity activity) {
		this.activity = activity;
	}

	/**{@inheritDoc}*/
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Nothing else happens, so the input stays as entered.
		dialog.dismiss();
	}
}
