/*
 * Screen where the user requests an SMS code for a mobile number passed in the intent and enters
 * it before setting a new password. The get-code button sends UserSendValidateCode and, on
 * success, restarts a 60-second countdown driven through CountdownHandler; the next button checks
 * the input and sends CheckValidateCode. Both responses come back through onTaskResult, and a
 * passed check forwards the same launching intent to SetNewPasswordActivity.
 */
package com.android.alading.ui.pointexchange;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.alading.R;
import com.android.alading.ui.common.BaseActivity;
import com.android.alading.ui.common.ServiceRequestTask;

import java.util.List;

/**
 * <p>
 * class: InputValidateCodeActivity
 * </p>
 * <p>
 * 请输入动态密码的界面
 * </p>
 */
public class InputValidateCodeActivity extends BaseActivity {

	protected String TAG = "InputValidateCodeActivity";

	/** 验证码输入框 */
	private EditText validateCodeEdit;
	/** 获取验证码 */
	Button getCodeButton;
	/** 下一步 */
	private Button nextButton;
	/** 验证码的属性 */
	private TextView markText;


	/** 手机号码 */
	private String mobile;

	/**
	 * Seconds left on the countdown; startCountdown sets it back to 60 before each run, and
	 * CountdownHandler is given this activity to act on it.
	 */
	int countdown = 60;

	// 向界面更新倒计时
	Handler countdownHandler = new CountdownHandler(this);

	/**
	 * 更改getCodeButton按钮文字和图标,让按钮区域显示空字符串，按钮显示给定图片
	 */
	private void resetGetCodeButton() {

		getCodeButton.setText("");
		getCodeButton.setBackgroundResource(R.drawable.get_long);
	}

	/*
	 * 根据传递进来的手机号码验证用户的输入框内的验证码是否正确
	 * 
	 * @param mobile
	 * 
	 * @param validateCode 用户输入的验证码
	 */
	private void checkValidateCode(String mobile, String validateCode) {

		final String methodName = "CheckValidateCode";
		final String[] paramsName = new String[] { "bType", "mobile", "sCode" };
		final String[] params = new String[] { "100", mobile,
				validateCode };

		ServiceRequestTask requestTask = new ServiceRequestTask(this,
				methodName, true, true);
		requestTask.execute(new String[][] { new String[] { methodName },
				paramsName, params });

	}

	/**
	 * 
	 * @param validateCode
	 *            验证码的输入值
	 * @return 若正确返回true, 反之false
	 */
	private boolean validateInput(String validateCode) {

		boolean b = false;

		// Only emptiness and a length of exactly six are tested, not the characters: 12345 fails
		// with the alert, while abcdef passes.
		if (TextUtils.isEmpty(validateCode)) {
			postMessage(getString(R.string.page_input_validateCode_alertMessage_validateCode));
		} else if (validateCode.length() != 6) {

			postMessage(getString(R.string.page_input_validateCode_alertMessage_validateCode));

		} else
			b = true;
		return b;
	}

	/**
	 * 
	 * @param mobile
	 *            接受验证码的手机号码
	 * 
	 */
	private void sendValidateCode(String mobile) {

		final String methodName = "UserSendValidateCode";
		final String[] paramsName = new String[] { "bType", "mobile" };
		final String[] params = new String[] { "100", mobile };

		ServiceRequestTask requestTask = new ServiceRequestTask(this,
				methodName, true, true);
		requestTask.execute(new String[][] { new String[] { methodName },
				paramsName, params });
	}

	/**
	 * 设置验证码按钮上的倒计时
	 */
	private void startCountdown() {
		// Resets to 60 and schedules message 1 one second later, so each successful send starts a
		// fresh run.
		countdown = 60;
		Message m = countdownHandler.obtainMessage(1);
		countdownHandler.sendMessageDelayed(m, 1000);
	}

	@Override
	protected void initViews() {
		super.initViews();
		/** 获得手机号码 */
		Intent intent = getIntent();
		mobile = intent.getStringExtra("mobile");
		validateCodeEdit = (EditText) findViewById(R.id.v_sms_validateCode);
		getCodeButton = (Button) findViewById(R.id.getValidateCode);
		nextButton = (Button) findViewById(R.id.next);
		markText = (TextView) findViewById(R.id.mark);
		markText.setText(String.format(
				getString(R.string.page_input_validateCode_textView_mark),
				mobile));

	}

	@Override
	protected void bindClickListener(final View v) {
		super.bindClickListener(v);
	}

	/**
	 * 处理ServiceRequestTask返回后的结果
	 */
	@Override
	@SuppressWarnings("unchecked")
	protected void onTaskResult(String methodName, Object r) {
		super.onTaskResult(methodName, r);

		final List<Object> resultList = (List<Object>) r;
		if (resultList.size() > 0) {
			if (methodName.equals("CheckValidateCode")) // 验证验证码的返回结果
			{
				if (checkResponse(resultList.get(0), "0000", false)) {
					// Reuses the launching intent, so its extras, including mobile, reach
					// SetNewPasswordActivity.
					Intent intent = getIntent();
					intent.setClass(InputValidateCodeActivity.this,
							SetNewPasswordActivity.class);
					startActivity(intent);
				}

			} else if (methodName.equals("UserSendValidateCode")) {

				if (checkResponse(resultList.get(0), "0000", true)) {
					startCountdown();// 就绪倒计時設置
				}
			}
		} else {
			postMessage(getString(R.string.backend_no_result));
		}
	}

	@Override
	protected void bindClickListeners() {
		super.bindClickListeners();
		// Only these two buttons are bound here, and onClick switches on their ids.
		bindClickListener(getCodeButton);
		bindClickListener(nextButton);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		String validateCode = validateCodeEdit.getText().toString().trim();

		switch (v.getId()) {
		case R.id.getValidateCode:
			// The button text is cleared and its background swapped before the request is sent,
			// whether or not the send later succeeds.
			resetGetCodeButton();
			sendValidateCode(mobile);
			break;
		case R.id.next:
			if (validateInput(validateCode)) {
				checkValidateCode(mobile, validateCode);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_input_validate_code);

		// 立即发出倒计时消息
		Message m = countdownHandler.obtainMessage();
		m.what = 1;
		countdownHandler.sendMessage(m);

		super.onCreate(savedInstanceState);

	}

	@Override
	protected void onRestart(){
		super.onRestart();
		// Clears a previously typed code when the screen is shown again.
		validateCodeEdit.setText("");
	}

}
