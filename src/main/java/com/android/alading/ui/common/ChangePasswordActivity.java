/*
 * Lets a logged-in user change their password. On OK it checks the current, new and confirm
 * fields, then sends a "ChangePassword" request with the mobile number taken from GlobalState.
 * When the reply's code is "0000" it shows the reply message and schedules a
 * UserDetailRedirectTask on a timer 2000 ms later.
 */
package com.android.alading.ui.common;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.alading.R;
import com.android.alading.state.GlobalState;

import java.util.List;
import java.util.Timer;

public class ChangePasswordActivity extends BaseActivity {

	private String mobile;
	private EditText currentPasswordInput;
	private EditText passwordInput;
	private EditText confirmPasswordInput;
	private Button okButton;

	/**
	 * The argument true makes this a daemon timer, so its thread does not keep the process alive.
	 */
	private Timer timer = new Timer(true);
	private UserDetailRedirectTask redirectTask;

	/**
	 * Both passwords must be 6 to 20 characters inclusive; for example, a 5-character current
	 * password fails. The confirm field is only compared with the new password, and the first
	 * failed check posts its message and stops.
	 */
	private boolean validateInput(String current, String pw, String confirm) {
		if (TextUtils.isEmpty(current)) {
			postMessage(getString(R.string.page_set_new_password_alert_enter_current));
			return false;
		} else if (current.length() < 6 || current.length() > 20) {
			postMessage(getString(R.string.page_change_password_alert_current_password_error));
			return false;
		}
		if (TextUtils.isEmpty(pw)) {
			postMessage(getString(R.string.page_change_password_alert_enter_new_password));
			return false;
		} else if (pw.length() < 6 || pw.length() > 20) {
			postMessage(getString(R.string.page_change_password_alert_new_password_error));
			return false;
		}
		if (!pw.equals(confirm)) {
			postMessage(getString(R.string.page_change_password_alert_password_inconsistent));
			return false;
		}
		return true;
	}

	private void submitChange(String mobile, String current, String newPW) {
		String[] names = { "ChangePassword" };// 唯一标识
		String[] keys = { "mobile", "oldPassword", "newPassword" };// 参数名
		String[] values = { mobile, current, newPW };// 参数值

		// The three rows hold the request name, the parameter names and the matching values; the
		// name is also the task name checked in onTaskResult.
		String[][] data = { names, keys, values };
		new ServiceRequestTask(this, names[0], true, true).execute(data);
	}

	/**
	 * Any pending redirect is cancelled first, so at most one runs, 2000 ms after the last success.
	 */
	private void scheduleRedirect() {
		// There is a timer check, but timer is created at construction and never reset in this
		// class.
		if (timer != null) {
			if (redirectTask != null) {
				redirectTask.cancel();
			}

			redirectTask = new UserDetailRedirectTask(this);
			timer.schedule(redirectTask, 2000);
		}
	}

	@Override
	protected void initViews() {
		super.initViews();

		// Read once when the views are built, so a mobile number set later in GlobalState is not
		// seen by this screen.
		mobile = GlobalState.deviceInfo.getMobile();
		currentPasswordInput = (EditText) findViewById(R.id.v_current_password);
		passwordInput = (EditText) findViewById(R.id.v_password);
		confirmPasswordInput = (EditText) findViewById(R.id.v_confirm_password);
		okButton = (Button) findViewById(R.id.OK);
	}

	@Override
	protected void onTaskResult(String taskName, Object result) {
		super.onTaskResult(taskName, result);
		// The result is read as a list of strings; its first element holds the "code|message"
		// reply.
		List<String> list = (List<String>) result;
		if (list.size() > 0) {
			if (taskName.equals("ChangePassword")) {
				// With true, a success posts the server's message as well, before the redirect is
				// scheduled.
				if (checkResponse(list.get(0), "0000", true)) {
					scheduleRedirect();
				}
			}
		} else {
			postMessage(getString(R.string.backend_no_result));
		}
	}

	@Override
	protected void bindClickListeners() {
		super.bindClickListeners();
		bindClickListener(okButton);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// The fields are read on every click, including back and home, but they are only used for
		// OK.
		String current = currentPasswordInput.getText().toString().trim();
		String pw = passwordInput.getText().toString().trim();
		String confirm = confirmPasswordInput.getText().toString().trim();

		switch (v.getId()) {
		case R.id.OK:
			if (validateInput(current, pw, confirm)) {
				submitChange(mobile, current, pw);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_change_password);
		super.onCreate(savedInstanceState);
	}
}
