/*
 * Starts a password reset: it checks the entered mobile number, asks the server to send a
 * validation code with a "UserSendValidateCode" request, and on a "0000" reply opens
 * InputValidateCodeActivity with the mobile number in its extras.
 */
package com.android.alading.ui.common;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.alading.R;
import com.android.alading.ui.pointexchange.InputValidateCodeActivity;
import com.android.alading.util.PhoneNumberValidator;

import java.util.List;

public class ForgetPasswordActivity extends BaseActivity {

	protected String tag = "ForgetPasswordActivity";
	private Button validateCodeButton;
	private EditText userInput;

	private void requestValidateCode(String mobile) {
		String[] names = { "UserSendValidateCode" };// 唯一标识
		String[] keys = { "bType", "mobile" };// 参数名
		// The bType value is sent exactly as written, with the mobile number as the only other
		// parameter.
		String[] values = { "100", mobile };// 参数值

		String[][] data = { names, keys, values };
		new ServiceRequestTask(this, names[0], true, true).execute(data);
	}

	/**
	 * Every check posts the same alert. A number is accepted only when PhoneNumberValidator
	 * accepts it and it has exactly 11 characters.
	 */
	private boolean validateMobile(String mobile) {
		if (!PhoneNumberValidator.isValidMobile(mobile)) {
			postMessage(getString(R.string.page_forget_password_alertMessage_mobile));
			return false;
		} else if (TextUtils.isEmpty(mobile)) {
			postMessage(getString(R.string.page_forget_password_alertMessage_mobile));
			return false;
		} else if (mobile.length() != 11) { // 判断非11个数字
			postMessage(getString(R.string.page_forget_password_alertMessage_mobile));
			return false;
		}

		return true;
	}

	@Override
	protected void initViews() {
		super.initViews();
		userInput = (EditText) findViewById(R.id.v_user);
		validateCodeButton = (Button) findViewById(R.id.getValidateCode);
	}

	@Override
	protected void bindClickListener(View view) {
		super.bindClickListener(view);
	}

	@Override
	protected void onTaskResult(String taskName, Object result) {
		super.onTaskResult(taskName, result);
		List<String> list = (List<String>) result;
		if (list.size() > 0) {
			if (taskName.equals("UserSendValidateCode")) {
				// With false, only a failure posts a message.
				if (checkResponse(list.get(0), "0000", false)) {
					// The number is read again from the input when the reply arrives, and passed
					// on as the "mobile" extra.
					String mobile = userInput.getText().toString().trim();
					Intent intentService = new Intent();
					intentService.putExtra("mobile", mobile);
					intentService.setClass(this, InputValidateCodeActivity.class);
					startActivity(intentService);
				}
			}
		} else {
			postMessage(getString(R.string.backend_no_result));
		}
	}

	@Override
	protected void bindClickListeners() {
		super.bindClickListeners();
		bindClickListener(validateCodeButton);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		String mobile = userInput.getText().toString().trim();
		switch (v.getId()) {
		case R.id.getValidateCode:
			if (validateMobile(mobile)) {
				requestValidateCode(mobile);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_forget_password);
		super.onCreate(savedInstanceState);
	}

}
