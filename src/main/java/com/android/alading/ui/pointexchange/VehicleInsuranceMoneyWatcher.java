/*
 * After each edit of the amount, shows in leftPointInput the available points, cut to a whole
 * number, minus the exchange value the activity computes for that amount.
 */
package com.android.alading.ui.pointexchange;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Shows the points left after exchanging the amount being typed.
 */
class VehicleInsuranceMoneyWatcher implements TextWatcher {
	final VehicleInsurancePointExchangeActivity activity;

	VehicleInsuranceMoneyWatcher(VehicleInsurancePointExchangeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		int cost = Integer.parseInt(activity.calculateExchangeValue(s.toString().trim()));
		// The cast drops any fraction: "1250.7" becomes 1250, so a cost of 300 leaves 950.
		activity.leftPointInput.setText(String.valueOf((int) Float.parseFloat(activity.availablePoint) - cost));
	}
}
