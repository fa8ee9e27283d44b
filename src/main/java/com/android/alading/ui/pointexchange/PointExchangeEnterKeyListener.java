/*
 * Hides the soft keyboard when Enter is pressed in a view of the point exchange page. The listener
 * does nothing with its activity field, and it consumes the Enter key whatever the keyboard state
 * is.
 */
package com.android.alading.ui.pointexchange;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Listener for enter key events; hides the soft keyboard.
 */
class PointExchangeEnterKeyListener implements View.OnKeyListener {
	
	/** The host activity. */
	final PointExchangeActivity activity;
	
	/**
	 * Constructor.
	 * 
	 * @param activity Host activity.
	 */
	PointExchangeEnterKeyListener(PointExchangeActivity activity) {
		this.activity = activity;
	}

	/**{@inheritDoc}*/
	@Override
	public boolean onKey(View view, int keyCode, KeyEvent event) {
		boolean isConsumed = false;
		// The event's action is not checked, so both the down and the up events for Enter return
		// true, and the view's own Enter handling never runs.
		if (keyCode == KeyEvent.KEYCODE_ENTER) {
			InputMethodManager inputManager = (InputMethodManager) view.getContext().getSystemService(
					Context.INPUT_METHOD_SERVICE);
			if (inputManager.isActive()) {
				inputManager.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
			}
			isConsumed = true;
		}
		return isConsumed;
	}
}
