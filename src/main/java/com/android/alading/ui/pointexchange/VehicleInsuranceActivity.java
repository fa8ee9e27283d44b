/*
 * Collects a phone number and password, and leaves the login click to VehicleQueryListener. When a
 * PingAnAccountQuery result arrives and its first element passes checkResponse against "0000", the
 * page hands the phone number, the password and the returned point balance and rate to
 * VehicleInsurancePointExchangeActivity. That activity reads them back under the same extra keys.
 */
package com.android.alading.ui.pointexchange;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.alading.R;
import com.android.alading.ui.common.BaseActivity;
import com.android.alading.util.FullWidthConverter;

import java.util.List;

public class VehicleInsuranceActivity extends BaseActivity {
	
	protected String tag = "VehicleInsuranceActivity";
	
	private Button loginButton;
	
	/* User input */
	EditText phoneInput;
	EditText passwordInput;
	
	/* Warm tip in the bottom of page. */
	private TextView warmTipView;

	@Override
	protected void onTaskResult(String taskName, Object result) {
		// The result is cast to List without a check. An empty list only posts the no-result
		// message, and task names other than PingAnAccountQuery are ignored.
		List resultList = (List) result;
		if (resultList.size() > 0) {
			if (taskName.equals("PingAnAccountQuery")) {
				if (checkResponse(resultList.get(0), "0000", false)) {
					openPointExchange(resultList);
				}
			}
		} else {
			postMessage(getString(R.string.backend_no_result));
		}
	}
	
	/**
	 * Elements 1 and 2 are read by position, so a successful result needs at least three entries.
	 * The password travels as "code", which the exchange page uses as its validation code.
	 */
	protected void openPointExchange(List resultList) {
		Intent intent = new Intent();
		intent.putExtra("service", serviceInfo);
		intent.putExtra("phone", phoneInput.getText().toString().trim());
		intent.putExtra("point", resultList.get(1).toString());
		intent.putExtra("pointRate", resultList.get(2).toString());
		intent.putExtra("code", passwordInput.getText().toString().trim());
		intent.setClass(this, VehicleInsurancePointExchangeActivity.class);
		startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Set the content view.
		setContentView(R.layout.activity_vehicle_insurance);
		
		// Call super.
		super.onCreate(savedInstanceState);
		
		// Get the login button and register its listener.
		loginButton = (Button) findViewById(R.id.login);
		VehicleQueryListener listener = new VehicleQueryListener(this);
		loginButton.setOnClickListener(listener);
		
		// Get user inputs.
		phoneInput = (EditText) findViewById(R.id.v_phone);
		passwordInput = (EditText) findViewById(R.id.v_password);
		
		// Get the warm tip view and set warm tip.
		warmTipView = (TextView) findViewById(R.id.warm_tip);
		warmTipView.setText(FullWidthConverter.toHalfWidth(getString(R.string.page_vehicle_insurance_warm_tip)));
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		
		// Clearing the password on return makes the user type it again before the next query.
		passwordInput.setText("");
	}
}
