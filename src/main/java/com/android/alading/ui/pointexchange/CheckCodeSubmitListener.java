package com.android.alading.ui.pointexchange;

import android.view.View;

import com.android.alading.R;
import com.android.alading.util.PhoneNumberValidator;

/**
 * Listener for continue operation.
 */
class CheckCodeSubmitListener implements View.OnClickListener {
	
	/** The host activity. */
	final CheckCodeActivity activity;
	
	/**
	 * Constructor.
	 * 
	 * @param activity Host activity.
	 */
	CheckCodeSubmitListener(CheckCodeActivity activity) {
		this.activity = activity;
	}

	/**{@inheritDoc}*/
	@Override
	public void onClick(View view) {
		// Get user input.
		String mobile = activity.phoneEdit.getText().toString().trim();
		String serviceNo = activity.serviceInfo.getName();
		
		// Check validity of user input.
		if (PhoneNumberValidator.isValidMobile(mobile)) {
			// "0102" reuses the activity's activateCode. Any id not listed requests a verification
			// code.
			if (serviceNo.equals("0102")) { // Is activation service.
				activity.checkMobile(activity.activateCode, mobile);
			} else if (serviceNo.equals("02")) {
				activity.queryUserIdByMobile(mobile);
			} else if (serviceNo.equals("03")) {
				// This request does not use the mobile number.
				activity.requestTerminalSessionId();
			} else {
				activity.requestValidateCode(mobile);
			}
		} else {
			// Mobile number is not valid.
			activity.postMessage(activity.getString(R.string.page_validate_alert_input_valid_mobile));
		}
	}
}
