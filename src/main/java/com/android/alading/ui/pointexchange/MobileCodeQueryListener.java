/*
 * Checks the phone number and a 4 to 6 character password from the activity's inputs, then sends
 * them in a background account query. A failed check posts an alert instead of sending.
 */
package com.android.alading.ui.pointexchange;

import android.view.View;

import com.android.alading.R;
import com.android.alading.ui.common.ServiceRequestTask;
import com.android.alading.util.PhoneNumberValidator;

class MobileCodeQueryListener implements View.OnClickListener{
	final QuickExchangeActivity activity;

	MobileCodeQueryListener(QuickExchangeActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String mobile = activity.phoneInput.getText().toString().trim();
		String code = activity.passwordInput.getText().toString().trim();
		if(!PhoneNumberValidator.isValidMobile(mobile)){
			activity.postMessage(activity.getString(R.string.page_validate_alert_input_valid_mobile));
		}else if(code.length()<4||code.length()>6){
			activity.postMessage(activity.getString(R.string.general_error_password));
		}else{
			String[] functionData = {"JieduitongAccountQuery"};
			String[] paramName = {"mobile","code"};
			String[] paramValue = {mobile,code};
			new ServiceRequestTask(activity, functionData[0], true, true).execute(new String[][]{functionData,paramName,paramValue});
		}
	}

}
