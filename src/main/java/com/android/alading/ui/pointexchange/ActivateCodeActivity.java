/*
 * Collects an activation code, checks it with the backend and moves on according to the service
 * code read from serviceInfo. A click validates the input, checkActivateCode starts a
 * ServiceRequestTask, and onTaskResult receives the reply; for 0102 a good reply opens
 * CheckCodeActivity, while for 0402 it triggers a second order request whose good reply opens
 * PointResultActivity.
 */
package com.android.alading.ui.pointexchange;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.alading.R;
import com.android.alading.state.GlobalState;
import com.android.alading.ui.common.BaseActivity;
import com.android.alading.ui.common.ServiceRequestTask;

import java.util.List;

public class ActivateCodeActivity extends BaseActivity {
	
	//Log LOG 标志
	protected String tag = "Alading-ActivateCodeActivity";
	/**
	 * 激活码输入框
	 */
	private EditText codeInput;
	/**
	 * 获取激活码按钮
	 */
	private Button activateButton;
	/**
	 * 提示的文字
	 */
	private TextView tipText;
	/**
	 * 小提示
	 */
	private TextView warmTipText;
	/**
	 * 服务id，是用于区分 中国电信流量闯关递激活码 和 平安万里通 所使用的页面为同一个 ActivateCodeActivity
	 */
	private String serviceCode;
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v == activateButton) {
			// The trimmed code must be exactly 8 characters; for example " 1234567 " trims to 7
			// and only shows the alert.
			if (codeInput.getText().toString().trim().length() == 8) {
				// Only service 0402 needs checkNetwork to return true before the code is sent.
				if (serviceInfo.getName().equals("0402")) {
					if (checkNetwork(R.string.activation_service_unavailable)) {
						checkActivateCode();
					}
				} else {
					checkActivateCode();
				}
			} else {
				postMessage(getString(R.string.page_telecom_alert_enter_activate_code));
			}
		}
	}

	/**
	 * 进行激活码的发送验证，并获取验证状态
	 */
	private void checkActivateCode() {
		// Service 0102 sends ChinaTelecomCheckChangeCode; every other service sends
		// PinganWanlitongCheckChangeCode, both with the trimmed code as the single code parameter.
		if (serviceCode.equals("0102")) {
			String[] taskName = {"ChinaTelecomCheckChangeCode"};
			String[] paramNames = {"code"};
			String[] paramValues = {codeInput.getText().toString().trim()};
			// The task takes its name, parameter names and parameter values as three parallel
			// arrays, so each name lines up with the value at the same index.
			new ServiceRequestTask(this, taskName[0], true, true).execute(new String[][] {
					taskName, paramNames, paramValues});
		} else {
			String[] taskName = {"PinganWanlitongCheckChangeCode"};
			String[] paramNames = {"code"};
			String[] paramValues = {codeInput.getText().toString().trim()};
			new ServiceRequestTask(this, taskName[0], true, false).execute(new String[][] {
					taskName, paramNames, paramValues}); 
		}
	}
	
	/**
	 * 判断成功后跳转到下一个页面
	 * @param result
	 *     校验返回的结果
	 */
	@SuppressWarnings("unchecked")
	protected void goToNext(Object result) {
		Intent intent = new Intent();
		if (serviceCode.equals("0102")) {
			intent.putExtra("service", serviceInfo);
			intent.putExtra("ActivateCode", codeInput.getText().toString().trim());
			intent.setClass(this, CheckCodeActivity.class);
		} else if (serviceCode.equals("0402")) {
			// For 0402 no page opens yet: the order request carries the code, an empty mobile, and
			// the member id and udid from GlobalState, and its reply comes back through
			// onTaskResult.
			String[] taskName = {"PinganWanlitongChangecodeOrder"};
			String[] paramNames = {"code", "mobile", "memberid", "udid"};
			String[] paramValues = {codeInput.getText().toString().trim(), "", GlobalState.deviceInfo.getMemberId(), GlobalState.deviceInfo.getUdid()};
			new ServiceRequestTask(this, taskName[0], false, true).execute(new String[][] {
					taskName, paramNames, paramValues});
			return;
		}
		startActivity(intent);
	}
	
	@SuppressWarnings("unchecked")
	@Override
	protected void onTaskResult(String taskName,
			Object result) {
		// Each reply is a list whose first element is checked against success code 0000; the order
		// reply's second element is the order info string passed to the result page.
		List<Object> resultValues = (List<Object>) result;
		if (resultValues.size() > 0) {
			if (taskName.equals("ChinaTelecomCheckChangeCode")) {
				if (checkResponse(resultValues.get(0), "0000", false)) {
					goToNext(resultValues.get(0));
				}
			} else if (taskName.equals("PinganWanlitongCheckChangeCode")) {
				if (checkResponse(resultValues.get(0), "0000", false)) {
					goToNext(resultValues.get(0));
				}
			} else if (taskName.equals("PinganWanlitongChangecodeOrder")) {
				if (checkResponse(resultValues.get(0), "0000", false)) {
					Intent intent = new Intent();
					intent.putExtra("service", serviceInfo);
					intent.putExtra("orderInfo", (String) resultValues.get(1));
					intent.setClass(this, PointResultActivity.class);
					startActivity(intent);
				}
			}
		} else {
			// An empty list means the backend returned nothing, so only a message is shown.
			postMessage(getString(R.string.backend_no_result));
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so anything the base onCreate looks up already
		// finds this page's views.
		setContentView(R.layout.activity_activatecode);
		super.onCreate(savedInstanceState);
						
		activateButton = (Button) findViewById(R.id.getActivateCode);
		activateButton.setOnClickListener(this);
		
		codeInput = (EditText) findViewById(R.id.inputActivateCode);
		
		tipText = (TextView) findViewById(R.id.tipofInputActicateCode);
		
		warmTipText = (TextView) findViewById(R.id.warm_tip);
		// serviceCode is fixed here and used by every later branch; 0402 also swaps in its own tip
		// texts.
		serviceCode = serviceInfo.getName();
		if (serviceCode.equals("0402")) {
			tipText.setText(R.string.page_miles_activation_tip);
			warmTipText.setText(R.string.page_miles_activation_warm_tip);
		}
	}
}
