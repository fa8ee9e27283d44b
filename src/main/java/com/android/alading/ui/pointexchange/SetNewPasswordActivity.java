/*
 * Lets the user set a new login password for the mobile number passed in the intent, then returns
 * to login. Tapping OK validates both fields and sends SetLoginPassword. On a "0000" reply,
 * LoginRedirectTask is scheduled on a daemon Timer to run two seconds later.
 */
package com.android.alading.ui.pointexchange;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.alading.R;
import com.android.alading.ui.common.BaseActivity;
import com.android.alading.ui.common.ServiceRequestTask;

import java.util.List;
import java.util.Timer;

public class SetNewPasswordActivity  extends BaseActivity {
	protected String tag = "SetNewPasswordActivity";
	
	private EditText passwordInput;
	private EditText confirmPasswordInput;
	
	private LoginRedirectTask redirectTask;
	private Timer timer = new Timer(true);
	private Button confirmButton;
	
	private String mobile;
	/**
	 * Checks run in order and only the first failure is posted: empty password, length outside 6
	 * to 20, empty confirmation, mismatch. For example "abc12" has 5 characters and fails the
	 * length check before the confirmation is read.
	 */
	private boolean validatePasswords(final String password, final String confirmPassword) {
		boolean result = false;
		
		if (TextUtils.isEmpty(password)) {
			postMessage(getString(R.string.page_set_new_password_alert_enter_password));
		} else if (password.length()  < 6 || password.length() > 20) {
			postMessage(getString(R.string.page_set_new_password_alert_new_password_error));
		} else if (TextUtils.isEmpty(confirmPassword)) {
			postMessage(getString(R.string.page_set_new_password_alert_enter_confirm));
		} else if (!password.equals(confirmPassword)){

			postMessage(getString(R.string.page_set_new_password_alertMessage_password_and_confirm_password));
		} else {
			result = true;

		}
		
		return result;
	}
	private void submitNewPassword(final String mobile, final String password) {
		String[] method = new String[]{"SetLoginPassword"};
		String[] paramNames = new String[]{"mobile", "newPassword"};
		String[] paramValues = new String[]{mobile, password};
		ServiceRequestTask serviceRequestTask = new ServiceRequestTask(SetNewPasswordActivity.this, method[0], true, true);
		serviceRequestTask.execute(new String[][]{method, paramNames, paramValues});
	}
	
	/**
	 * Cancels any pending redirect first so that only one is ever queued. A new task is created
	 * each time because a TimerTask cannot be scheduled twice.
	 */
	private void scheduleLoginRedirect()
	{
		if (timer != null) {
			if (redirectTask != null) {
				redirectTask.cancel();
			}
			redirectTask = new LoginRedirectTask(SetNewPasswordActivity.this);
			// Delay of 2000 ms, that is, two seconds after the success reply.
			timer.schedule(redirectTask, 2000);
		}
	}
    @Override    
    protected void initViews()
    {   	
    	super.initViews();
    	confirmButton = (Button) findViewById(R.id.OK);
    	passwordInput = (EditText) findViewById(R.id.v_password);
    	confirmPasswordInput = (EditText) findViewById(R.id.v_confirm_password);
    	// mobile is null if the extra is missing, and it is sent unchanged.
    	mobile = getIntent().getStringExtra("mobile");
    	
    }

	@Override
	protected void onTaskResult(String method, Object result) {
		super.onTaskResult(method, result);
		List resultList = (List) result;
		
		if (resultList.size() > 0 ) {
			if (method.equals("SetLoginPassword"))
			{
				if (checkResponse(resultList.get(0), "0000", true)) {
					scheduleLoginRedirect();					
				}
			}
		} else {
			postMessage(getString(R.string.backend_no_result));
		}
	}
    
	@Override
	protected void bindClickListeners() {
		super.bindClickListeners();
		bindClickListener(confirmButton);

	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Both fields are trimmed, so surrounding spaces count neither toward the length limits
		// nor in the comparison.
		final String password = passwordInput.getText().toString().trim();
		final String confirmPassword = confirmPasswordInput.getText().toString().trim();
		switch(v.getId())
		{
			case R.id.OK:
				if (validatePasswords(password, confirmPassword)) {
					submitNewPassword(mobile, password);
				}
				break;
				
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_set_new_password);
		super.onCreate(savedInstanceState);
	}

}
