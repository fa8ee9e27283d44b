/*
 * Collects a phone number and a code; ActivationCodeCheckListener sends the account check. On a
 * "0000" reply for the method named in onTaskResult, it opens
 * VehicleInsurancePointExchangeActivity with the inputs and reply element 1 as point.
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

public class SpdBanckActivity extends BaseActivity{

	/**
	 * Same as QuickExchangeActivity's version except that no pointRate extra is passed, so the
	 * reply needs only two elements.
	 */
	private void openExchange(List resultList) {
		Intent intent = new Intent();
		intent.putExtra("service", serviceInfo);
		intent.putExtra("phone", phoneInput.getText().toString().trim());
		intent.putExtra("point", resultList.get(1).toString());
		intent.putExtra("code", passwordInput.getText().toString().trim());
		intent.setClass(SpdBanckActivity.this, VehicleInsurancePointExchangeActivity.class);
		startActivity(intent);
	}
	@Override
	protected void onTaskResult(String method, Object result) {
		List resultList = (List) result;
		Logger.debug(logTag, "spd result: "  + resultList.toString());
		if (resultList.size() > 0 ) {
			// The method name must equal the task's name exactly, including every character of
			// this literal; otherwise the reply is ignored.
			if (method.equals("PuFaJFAccountCheck "))
			{
				if (checkResponse(resultList.get(0), "0000", false)) {
	
					openExchange(resultList);
				}
			}
		} else {
			postMessage(getString(R.string.backend_no_result));
		}


	}

	EditText phoneInput;
	EditText passwordInput;
	private Button loginButton;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_spd_banck);
		super.onCreate(savedInstanceState);
		loginButton = (Button) findViewById(R.id.login);
		loginButton.setOnClickListener(new ActivationCodeCheckListener(SpdBanckActivity.this));
		phoneInput = (EditText) findViewById(R.id.v_phone);
		passwordInput = (EditText) findViewById(R.id.v_password);
	}

}
