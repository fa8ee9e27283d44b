/*
 * Keeps the point exchange page's cost and remaining-point fields in step with the amount field.
 * After each edit it clears both when the amount is blank; otherwise it asks the activity for the
 * point cost and shows the activity's points minus that cost.
 */
package com.android.alading.ui.pointexchange;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Shows the point cost of the amount being typed and the points left after it.
 */
class MoneyTextWatcher implements TextWatcher {
	final PointExchangeActivity activity;

	MoneyTextWatcher(PointExchangeActivity activity) {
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
		String money = s.toString().trim();
		if (money.equals("")) {
			activity.editPoint.setText("");
			activity.editLeftPoint.setText("");
		} else {
			// Example: with point "500" and a cost of "120" for the typed amount, editLeftPoint
			// shows 380.
			String cost = activity.calcPointCost(money, Integer.parseInt(money));
			activity.editPoint.setText(cost);
			activity.editLeftPoint.setText(String.valueOf(Integer.parseInt(activity.point) - Integer.parseInt(cost)));
		}
	}
}
