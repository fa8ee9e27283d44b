package com.android.alading.ui.pointexchange;

import android.content.Intent;
import android.view.View;

/**
 * Listener for aladings agreement view in vehicle insurance point exchange page.
 */
class VehicleInsuranceAgreementListener implements View.OnClickListener {
	
	/** The host activity. */
	final VehicleInsurancePointExchangeActivity activity;
	
	/**
	 * Constructor.
	 * 
	 * @param activity Host activity which will be started by intent.
	 */
	VehicleInsuranceAgreementListener(VehicleInsurancePointExchangeActivity activity) {
		this.activity = activity;
	}

	/**{@inheritDoc}*/
	@Override
	public void onClick(View view) {
		// Open the agreement display page.
		Intent intent = new Intent();
		// Gives the agreement page the same service object as the host.
		intent.putExtra("service", activity.serviceInfo);
		intent.setClass(this.activity, AladingAgreementActivity.class);
		activity.startActivity(intent);
	}
}
