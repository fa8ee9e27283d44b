package com.android.alading.ui.pointexchange;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.android.alading.R;
import com.android.alading.state.GlobalState;
import com.android.alading.ui.common.BaseActivity;
import com.android.alading.ui.common.ServiceRequestTask;
import com.android.alading.util.Logger;

import java.util.List;

/**
 * Exchange page shared by services "05", "06" and "07". The service id decides the backend API,
 * the request parameter names and the tip texts.
 */
public class VehicleInsurancePointExchangeActivity extends BaseActivity {
	
	protected String tag = "VehicleInsurancePointExchangeActivity";

	/* User input. */
	private EditText moneyInput;

	/* Display available point of user. */
	EditText leftPointInput;
	
	/* User check the Alading's agreement. */
	private CheckBox agreeCheckBox;
	
	/* Button to submit the exchange. */
	private Button exchangeButton;
	
	/* Display available point. */
	String availablePoint;
	
	/* Phone number. */
	private String phoneNumber;
	
	/* Validation code. This is the password the user entered on the login page. */
	private String validationCode;
	
	/* Point rate. */
	private String pointRate = "1";
	
	/* The agreement text view at the bottom of the page */
	private TextView agreementView;
	
	/* Warm tip in the bottom of page. */
	private TextView warmTipView;

	@Override
	protected void onTaskResult(String taskName, Object result) {
		// Each task name below must match, character for character, the apiName set in
		// submitExchange. That includes any trailing space.
		List resultList = (List) result;
		if (resultList.size() > 0) {
			if (taskName.equals("PingAnIntegralExchange")) {
				if (checkResponse(resultList.get(0), "0000", false)) {
					openPingAnResult(resultList.get(1));
				}
			} else if (taskName.equals("JieduitongIntegralExchange ")){
				if (checkResponse(resultList.get(0), "0000", false)) {
					openJieduitongResult(resultList.get(1));
				}
			} else if (taskName.equals("PuFaJFAccountUse ")){
				if (checkResponse(resultList.get(0), "0000", false)) {
					// For this service the order info is read from index 2, not index 1.
					openPufaResult(resultList.get(2));
				}
			}

		} else {
			postMessage(getString(R.string.backend_no_result));
		}
	}

	/**
	 * Calculate exchange value of current money. 
	 * @param money Money user inputs.
	 * @return Exchange value.
	 */
	String calculateExchangeValue(String money) {
		Logger.debug(tag, "service id: " + serviceInfo.getId());
		Logger.debug(tag, "money: " + money);
		String exchangeValue;
		if (money.equals("") || money == null || (pointRate == null && !serviceInfo.getName().equals("07"))) {
			exchangeValue = "0";
		} else {
			// Throws NumberFormatException if the text or the rate is not an integer.
			exchangeValue = String.valueOf(Integer.parseInt(money) * Integer.parseInt(pointRate));
		}
		return exchangeValue;
	}

	/**
	 * Open the pointresult activity generated from PingAnIntegralExchange interface return.
	 * @param resultBody Data return from backend.
	 */
	private void openPingAnResult(Object resultBody) {
		// Generate intent.
		String orderInfo = resultBody.toString();
		Intent intent = new Intent();
		intent.putExtra("service", serviceInfo);
		intent.putExtra("orderInfo", orderInfo);
		intent.setClass(this, PointResultActivity.class);
		
		// Start activity.
		startActivity(intent);
	}
	/**
	 * Same as openPingAnResult. All three result pages receive the same extras.
	 */
	private void openJieduitongResult(Object resultBody) {
		// Generate intent.
		String orderInfo = resultBody.toString();
		Intent intent = new Intent();
		intent.putExtra("service", serviceInfo);
		intent.putExtra("orderInfo", orderInfo);
		intent.setClass(this, PointResultActivity.class);
		
		// Start activity.
		startActivity(intent);
	}
	
	private void openPufaResult(Object resultBody) {
		// Generate intent.
		String orderInfo = resultBody.toString();
		Intent intent = new Intent();
		intent.putExtra("service", serviceInfo);
		intent.putExtra("orderInfo", orderInfo);
		intent.setClass(this, PointResultActivity.class);
		
		// Start activity.
		startActivity(intent);
	}

	/**
	 * Submit exchange request. This method will be called when user confirm the exchange.
	 */
	final void submitExchange() {
		/* Send request to backend server. */
		if(serviceInfo.getName().equals("05")){
			String[] apiName = new String[] { "PingAnIntegralExchange" };
			String[] paramKey = new String[] { "mobile", "code", "bonus", "memberid", "udid"};
			String[] paramValue = new String[] { phoneNumber, validationCode, moneyInput.getText().toString().trim(),
					GlobalState.deviceInfo.getMemberId(), GlobalState.deviceInfo.getUdid()};
			new ServiceRequestTask(this, apiName[0], true,true).execute(new String[][] { apiName, paramKey, paramValue });
		}else if(serviceInfo.getName().equals("06")){
			String[] apiName = new String[] { "JieduitongIntegralExchange " };
			String[] paramKey = new String[] { "mobile", "code", "bonus", "memberid", "udid" };
			String[] paramValue = new String[] { phoneNumber, validationCode, moneyInput.getText().toString().trim(),
					GlobalState.deviceInfo.getMemberId(), GlobalState.deviceInfo.getUdid()};
			new ServiceRequestTask(this, apiName[0], true,true).execute(new String[][] { apiName, paramKey, paramValue });
		}else if(serviceInfo.getName().equals("07")){
			String[] apiName = new String[] { "PuFaJFAccountUse " };
			// This service uses different names for the same parameters: the code is sent as
			// ChangeCode and the amount as UseBalance.
			String[] paramKey = new String[] { "mobile", "ChangeCode", "UseBalance", "memberid", "udid" };
			String[] paramValue = new String[] { phoneNumber, validationCode, moneyInput.getText().toString().trim(),
					GlobalState.deviceInfo.getMemberId(), GlobalState.deviceInfo.getUdid()};
			new ServiceRequestTask(this, apiName[0], true,true).execute(new String[][] { apiName, paramKey, paramValue });
		}
	}

	/**
	 * Show a dialog asking the user to confirm the exchange.
	 */
	protected void showConfirmDialog() {
		// Create the builder.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		
		// Set content.
		builder.setMessage(getString(R.string.page_exchange_gift_card_confirm_prompt));
		
		// Set title.
		builder.setTitle(getString(R.string.general_prompt));
		
		// Set cancel handler.
		builder.setPositiveButton(getString(R.string.page_exchange_point_cancel),
				new VehicleInsuranceCancelListener(this));
		
		// Set confirm handler.
		builder.setNegativeButton(getString(R.string.page_exchange_point_confirm),
				new VehicleInsuranceConfirmListener(this));
		
		// Create a alert dialog.
		AlertDialog confirmDialog = builder.create();
		confirmDialog.show();
	}

	/**
	 * Checks run in this order: agreement, empty or over 50, positive multiple of 5, available
	 * points, network. Only when all pass is the confirm dialog shown.
	 */
	@Override
	public void onClick(View view) {
		// Call super.
		super.onClick(view);
		
		if (view == exchangeButton) {
			// Get the money user inputs.
			String moneyText = moneyInput.getText().toString();
			
			// Validity checks.
			if (agreeCheckBox.isChecked() == false) { // User have not agreed Alading's agreement.
				postMessage(getString(R.string.page_exchange_point_agree_alading_tip));
			} else if (moneyText.equals("") || Integer.parseInt(moneyText) > 50) {
				/*
				 * User has not input the money or the money is more than 50.
				 */
				if (moneyText.equals("")) {
					postMessage(getString(R.string.p_exchange_point_money_times_five));
				} else if (Integer.parseInt(moneyText) > 50) {
					postMessage(getString(R.string.p_exchange_point_single_upper_limit, 50));
				} else if (Integer.parseInt(moneyText) < 5) {
					postMessage(getString(R.string.p_exchange_point_single_lower_limit, 5));
				}
			} else {
				// Check whether user input multiples of 5. 
				int money = Integer.parseInt(moneyText);
				// Valid amounts are 5, 10, ... 50, since values above 50 were rejected above.
				if (money == 0 || money % 5 != 0) { // Is not a positive multiple of 5.
					postMessage(getString(R.string.p_exchange_point_money_times_five));
				} else {
					// Check whether user have enough points.
					if (Integer.parseInt(calculateExchangeValue(moneyText)) > (int) Float.parseFloat(availablePoint)) { // Costs more than available points.
						// Remind available points are not enough.
						postMessage(getString(R.string.gift_card_insufficient_fund));
					} else {
						// Check network.
						if (checkNetwork(R.string.gift_service_unavailable)) {
							showConfirmDialog();
						}
					}
				}
			}
		}
	}

	/**
	 * Intent extras are required. A missing "point" extra leaves availablePoint null, and parsing
	 * it in onClick then fails.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Set the content view.
		setContentView(R.layout.activity_vehicle_insurance_point_exchange);
		
		// Call super.
		super.onCreate(savedInstanceState);
		
		// Set the soft input behavior.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		
		// Get reference of the exchange button and register the onClickListener on it. 
		exchangeButton = (Button) findViewById(R.id.exchange);
		exchangeButton.setOnClickListener(this);
		
		// Get reference of read alading's agreement text.
		agreementView = (TextView) findViewById(R.id.textView_agreement);
		agreementView.setText(Html.fromHtml(getString(R.string.page_exchange_point_read_and_agree)));
		VehicleInsuranceAgreementListener agreementListener = new VehicleInsuranceAgreementListener(this);
		agreementView.setOnClickListener(agreementListener);
		
		// Find the checkbox and text view.
		agreeCheckBox = (CheckBox) findViewById(R.id.read_and_agree);
		
		// Get input of support money.
		moneyInput = (EditText) findViewById(R.id.editVehicleInsuranceMoney);
		moneyInput.setOnKeyListener(new VehicleInsuranceEnterKeyListener(this));
		moneyInput.addTextChangedListener(new VehicleInsuranceMoneyWatcher(this));
		
		leftPointInput = (EditText) findViewById(R.id.editLeftVehicleInsurancePoint);
		
		// Get user's phone number and validation code, and point rate.
		Bundle bundle = getIntent().getExtras();
		availablePoint = bundle.getString("point");
		Logger.info(tag, "point: " + availablePoint);
		// The rate keeps its default of "1" when the extra is absent.
		if (bundle.getString("pointRate") != null) {
			pointRate = bundle.getString("pointRate");
		}
		phoneNumber = bundle.getString("phone");
		validationCode = bundle.getString("code");
		
		// Get the warm tip view and set warm tip.
		warmTipView = (TextView) findViewById(R.id.warm_tip);
		// Stays 0 when the service id matches none of the three below.
		int availablePointResID = 0;
		if(serviceInfo.getName().equals("05")){
			warmTipView.setText(R.string.page_vehicle_insurance_warm_tip_exchange_point);
			availablePointResID = R.string.page_vehicle_insurance_available_point;
		}else if(serviceInfo.getName().equals("06")){
			warmTipView.setText(R.string.page_quickexchange_exchange_warmtip);
			availablePointResID = R.string.quick_exchange_available_point;
		}else if(serviceInfo.getName().equals("07")){
			warmTipView.setText(R.string.page_spd_exchange_warmtip);
			availablePointResID = R.string.spd_available_point;
		}
		
		// Set available point.
		setHighlightedText(R.id.cardPoint, availablePointResID, availablePoint, Color.RED);
	}
}
