/*
 * Login screen. It checks the mobile and password input, sends an "AladingUserLogin" request, and
 * on a "0000" reply stores the returned member id and the mobile in GlobalState.deviceInfo and
 * opens the user details. When the auto-login flag is true, it also saves the mobile, member id
 * and flag in the "user" preferences; on a failed reply those preferences are cleared. On create,
 * a saved auto-login flag restores the member id and mobile and opens the details screen at once.
 */
package com.android.alading.ui.common;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.android.alading.R;
import com.android.alading.state.GlobalState;
import com.android.alading.util.PhoneNumberValidator;

import java.util.List;

public class LoginActivity extends BaseActivity {

	protected String tag = "LoginActivity";
	private TextView forgetPasswordView;
	private Button registeButton;
	private Button loginButton;
	private CheckBox autoLoginCheckBox;
	private EditText userInput;
	private EditText passwordInput;

	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;

	/**
	 * True unless changed, for example through the listener bound to the auto-login checkbox; its
	 * value at login decides whether the user is saved.
	 */
	boolean autoLogin = true;

	private void saveUser(String mobile, String password, String memberId) {
		preferences = getSharedPreferences("user", MODE_PRIVATE);
		editor = preferences.edit();
		editor.putString("mobile", mobile);
		// The password argument is not written; any earlier "password" entry is removed instead.
		editor.remove("password");
		editor.putString("memberId", memberId);
		// The key "autoLogo" is the one read back by restoreAutoLogin here and in MainActivity, so
		// the keys must match.
		editor.putBoolean("autoLogo", autoLogin); // 当前自动登陆设置也存起来
		editor.commit();
	}

	private boolean validateInput(String mobile, String password) {
		// Checks run in order and only the first failure posts a message. The mobile must pass
		// PhoneNumberValidator and have 11 characters, and the password needs at least 6
		// characters with no upper limit.
		if (!PhoneNumberValidator.isValidMobile(mobile) || TextUtils.isEmpty(mobile)) {
			postMessage(getString(R.string.page_login_alert_input_correct_account));
		} else if (TextUtils.isEmpty(password)) {
			postMessage(getString(R.string.page_login_alert_input_password));
		} else if (mobile.length() != 11) {
			postMessage(getString(R.string.page_login_alertMessage_login_and_registe));
		} else if (password.length() < 6) { // 最数密码长度~
			postMessage(getString(R.string.page_login_password_insufficient));
		} else {
			return true;
		}
		return false;
	}

	private void requestLogin(String mobile, String password) {
		String[] names = { "AladingUserLogin" };// 唯一标识
		String[] keys = { "mobile", "password" };// 参数名
		String[] values = { mobile, password };// 参数值
		String[][] data = { names, keys, values };

		new ServiceRequestTask(this, names[0], true, true).execute(data);
	}

	/**
	 * The member id comes from the second element of the reply list; the mobile is read again from
	 * the input field.
	 */
	private void onLoginSuccess(String memberId) {
		GlobalState.deviceInfo.setMemberId(memberId);
		GlobalState.deviceInfo.setMobile(userInput.getText().toString().trim());

		if (autoLogin) {
			String mobile = userInput.getText().toString().trim();
			String password = passwordInput.getText().toString().trim();
			saveUser(mobile, password, memberId); // 保存用户信息，用于自动登陆
		}

		Intent intent = new Intent();
		intent.setClass(this, UserDetailInfoActivity.class);
		startActivity(intent);
	}

	private void openForgetPassword() {
		Intent intent = new Intent();
		intent.setClass(this, ForgetPasswordActivity.class);
		startActivity(intent);
	}

	private void openRegister() {
		Intent intent = new Intent();
		intent.setClass(this, RegisteActivity.class);
		startActivity(intent);
	}

	private boolean restoreAutoLogin() {
		preferences = getSharedPreferences("user", MODE_PRIVATE);
		editor = preferences.edit();
		// Defaults to false, so an empty or cleared "user" file means no auto login.
		boolean autoLogin = preferences.getBoolean("autoLogo", false);

		if (autoLogin) {
			preferences = getSharedPreferences("user", MODE_PRIVATE);
			editor = preferences.edit();
			String memberId = preferences.getString("memberId", null);
			String mobile = preferences.getString("mobile", null);
			// Either value may be null if the key was never saved.
			GlobalState.deviceInfo.setMemberId(memberId);
			GlobalState.deviceInfo.setMobile(mobile);
		}

		return autoLogin;
	}

	private void clearUser() {
		preferences = getSharedPreferences("user", MODE_PRIVATE);
		editor = preferences.edit();
		// Removes every key in the "user" file, including the auto-login flag.
		editor.clear();
		editor.commit();
	}

	@Override
	protected void initViews() {
		super.initViews();

		forgetPasswordView = (TextView) findViewById(R.id.forgetPassword);
		// setFlags replaces every existing paint flag with the underline flag alone.
		forgetPasswordView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		registeButton = (Button) findViewById(R.id.registe);
		loginButton = (Button) findViewById(R.id.login);
		autoLoginCheckBox = (CheckBox) findViewById(R.id.A_login);
		userInput = (EditText) findViewById(R.id.v_user);
		passwordInput = (EditText) findViewById(R.id.v_password);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onTaskResult(String taskName, Object result) {
		super.onTaskResult(taskName, result);
		List<String> list = (List<String>) result;
		if (list.size() > 0) {
			if (taskName.equals("AladingUserLogin")) {
				if (checkResponse(list.get(0), "0000", false)) {
					// The reply's second element is taken as the member id.
					onLoginSuccess(list.get(1));
				} else {
					// A failed login also turns off any saved auto login.
					clearUser(); // clear auto login info and autoLogin and others
				}
			}
		} else {
			postMessage(getString(R.string.backend_no_result));
		}
	}

	@Override
	protected void bindClickListeners() {
		super.bindClickListeners();
		bindClickListener(registeButton);
		bindClickListener(loginButton);
		bindClickListener(forgetPasswordView);

		if (autoLoginCheckBox != null) {
			// The checkbox uses a change listener rather than onClick, so it is left out of the
			// switch below.
			autoLoginCheckBox.setOnCheckedChangeListener(new AutoLoginListener(this));
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		String mobile = userInput.getText().toString().trim();
		String password = passwordInput.getText().toString().trim();

		switch (v.getId()) {
		case R.id.registe:
			openRegister();
			break;
		case R.id.forgetPassword:
			openForgetPassword();
			break;
		case R.id.login:
			if (validateInput(mobile, password)) {
				requestLogin(mobile, password);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_login);
		super.onCreate(savedInstanceState);

		// This screen is not finished when it redirects, so it stays beneath the details screen in
		// the back stack.
		if (restoreAutoLogin()) { // saved auto login found, go straight to the user details
			Intent intent = new Intent();
			intent.setClass(this, UserDetailInfoActivity.class);
			startActivity(intent);
		}
	}

}
