package com.android.alading.ui.pointexchange;

import android.content.Intent;
import android.view.View;

/**
 * Listener for aladings agreement view in point exchange page.
 */
class PointExchangeAgreementListener implements View.OnClickListener {
	
	/** The host activity. */
	final PointExchangeActivity activity;
	
	/**
	 * Constructor.
	 * 
	 * @param activity Host activity which will be started by intent.
	 */
	PointExchangeAgreementListener(PointExchangeActivity activity) {
		this.activity = activity;
	}

	/**{@inheritDoc}*/
	@Override
	public void onClick(View view) {
		// Open the agreement display page.
		Intent intent = new Intent();
		// Forwards the host's service to the agreement page.
		intent.putExtra("service", activity.serviceInfo);
		intent.setClass(this.activity, AladingAgreementActivity.class);
		activity.startActivity(intent);
	}
}
