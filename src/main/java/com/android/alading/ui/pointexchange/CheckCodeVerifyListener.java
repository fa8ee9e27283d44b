package com.android.alading.ui.pointexchange;

import android.view.View;

import com.android.alading.R;
import com.android.alading.util.PhoneNumberValidator;

/**
 * Listener for verify the validation code and show the confirm page.
 */
class CheckCodeVerifyListener implements View.OnClickListener {
	
	/** The host activity. */
	final CheckCodeActivity activity;
	
	/**
	 * Constructor.
	 * 
	 * @param activity Host activity.
	 */
	CheckCodeVerifyListener(CheckCodeActivity activity) {
		this.activity = activity;
	}

	/**{@inheritDoc}*/
	@Override
	public void onClick(View view) {
		// Get user input.
		String mobile = activity.phoneEdit.getText().toString().trim();
		String code = activity.validateCodeEdit.getText().toString().trim();
		
		// Check validity of user input.
		if (PhoneNumberValidator.isValidMobile(mobile)) {
			// The code must be exactly 6 characters. Its content is not checked here.
			if (code.length() == 6) {
				if (activity.serviceInfo.getName().equals("0102")) { // Is activation service.
					// For "0102" the verification is sent once the network check passes.
					if (activity.checkNetwork(R.string.activation_service_unavailable)) {
						activity.verifyValidateCode(mobile, code);
					}
				} else {
					// Verify validation code.
					activity.verifyValidateCode(mobile, code);
				}
			} else {
				activity.postMessage(activity.getString(R.string.page_validate_alert_input_valid_auth_code));
			}
		} else {
			activity.postMessage(activity.getString(R.string.page_validate_alert_input_valid_mobile));
		}
	}
}
