package com.android.alading.ui.pointexchange;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Listener for enter key events in the money input; hides the soft keyboard.
 */
class VehicleInsuranceEnterKeyListener implements View.OnKeyListener {
	
	/** The host activity. */
	final VehicleInsurancePointExchangeActivity activity;
	
	/**
	 * Constructor.
	 * 
	 * @param activity Host activity.
	 */
	VehicleInsuranceEnterKeyListener(VehicleInsurancePointExchangeActivity activity) {
		this.activity = activity;
	}

	/**{@inheritDoc}*/
	@Override
	public boolean onKey(View view, int keyCode, KeyEvent event) {
		boolean isConsumed = false;
		// Every Enter event is consumed, both down and up, even when no keyboard is shown.
		if (keyCode == KeyEvent.KEYCODE_ENTER) {
			InputMethodManager inputManager = (InputMethodManager) view.getContext().getSystemService(
					Context.INPUT_METHOD_SERVICE);
			if (inputManager.isActive()) {
				// Flag 0 hides the keyboard without extra conditions.
				inputManager.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
			}
			isConsumed = true;
		}
		return isConsumed;
	}
}
