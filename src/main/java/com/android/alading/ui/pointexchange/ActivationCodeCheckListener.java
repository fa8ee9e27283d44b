/*
 * Validates the mobile number and activation code typed into the activity's phone and password
 * fields. Only when both pass does it start a background service request carrying them. A failing
 * check posts an alert message instead and sends nothing.
 */
package com.android.alading.ui.pointexchange;

import android.view.View;

import com.android.alading.R;
import com.android.alading.ui.common.ServiceRequestTask;
import com.android.alading.util.PhoneNumberValidator;

class ActivationCodeCheckListener implements View.OnClickListener{
	final SpdBanckActivity activity;

	ActivationCodeCheckListener(SpdBanckActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String mobile = activity.phoneInput.getText().toString().trim();
		String code = activity.passwordInput.getText().toString().trim();
		// The checks run in order, so an invalid mobile is reported even when the code is also
		// wrong, and each click posts at most one message.
		if(!PhoneNumberValidator.isValidMobile(mobile)){
			activity.postMessage(activity.getString(R.string.page_validate_alert_input_valid_mobile));
		}else if(code.length()!=8){
			activity.postMessage(activity.getString(R.string.general_enter_proper_activation_code));
		}else{
			String[] functionData = {"PuFaJFAccountCheck "};
			String[] paramName = {"mobile","ChangeCode"};
			String[] paramValue = {mobile,code};
			new ServiceRequestTask(activity, functionData[0], true, true).execute(new String[][]{functionData,paramName,paramValue});
		}
	}

}
