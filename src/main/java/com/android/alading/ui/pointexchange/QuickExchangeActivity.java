/*
 * Collects a phone number and a code. When the JieduitongAccountQuery reply, sent through
 * MobileCodeQueryListener, reports "0000", it opens VehicleInsurancePointExchangeActivity with the
 * inputs, reply element 1 as point and element 2 as pointRate.
 */
package com.android.alading.ui.pointexchange;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.android.alading.R;
import com.android.alading.ui.common.BaseActivity;
import com.android.alading.util.Logger;

import java.util.List;

public class QuickExchangeActivity extends BaseActivity{
	
	/**
	 * Expects the reply list to have at least three elements. serviceInfo is an inherited field
	 * passed through to the next screen.
	 */
	private void openExchange(List resultList) {
		Intent intent = new Intent();
		intent.putExtra("service", serviceInfo);
		// The inputs are read and trimmed when the reply arrives, not when the button was pressed.
		intent.putExtra("phone", phoneInput.getText().toString().trim());
		intent.putExtra("point", resultList.get(1).toString());
		intent.putExtra("pointRate", resultList.get(2).toString());
		intent.putExtra("code", passwordInput.getText().toString().trim());
		intent.setClass(QuickExchangeActivity.this, VehicleInsurancePointExchangeActivity.class);
		startActivity(intent);
	}
	@Override
	protected void onTaskResult(String method, Object result) {
		List resultList = (List) result;
		Logger.debug(logTag, "quick exchange result: " + resultList.toString());
		// An empty reply posts the no-result message; replies for any other method are ignored.
		if (resultList.size() > 0 ) {
			if (method.equals("JieduitongAccountQuery"))
			{
				if (checkResponse(resultList.get(0), "0000", false)) {
					openExchange(resultList);
				}
			}
		} else {
			postMessage(getString(R.string.backend_no_result));
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		setContentView(R.layout.activity_quick_exchange);
		super.onCreate(savedInstanceState);
		loginButton = (Button) findViewById(R.id.login);
		loginButton.setOnClickListener(new MobileCodeQueryListener(QuickExchangeActivity.this));
		phoneInput = (EditText) findViewById(R.id.v_phone);
		passwordInput = (EditText) findViewById(R.id.v_password);
		
		
	}

	EditText phoneInput;
	EditText passwordInput;
	private Button loginButton;
	
}
