/*
 * Runs a points-exchange screen. onCreate reads the balance, phone, rate, session ids and selected
 * card from the launching Intent, then fills the tip text, the exchangeable count and the balance
 * line according to the service code in serviceInfo. A tap on the exchange button checks the
 * agreement box, the amount and the network, then opens a confirm dialog with its own listeners.
 * submitExchangeRequest picks a backend method by service code prefix and runs it through
 * ServiceRequestTask, and onTaskResult dispatches each reply by method name. Codes starting with
 * 03 need two round trips, GetMemberSessionId then ChangeMemberPoint, and each final success opens
 * PointResultActivity with the reply text as orderInfo.
 */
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
import com.android.alading.model.DetailInfo;
import com.android.alading.state.GlobalState;
import com.android.alading.ui.common.BaseActivity;
import com.android.alading.ui.common.ServiceRequestTask;
import com.android.alading.util.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class PointExchangeActivity extends BaseActivity {

	private Button exchangeButton;
	private EditText editMoney;
	private TextView agreementText;
	private CheckBox agreeCheckBox;
	/**
	 * Holds the points to spend; validateAmount compares it with the balance and the request
	 * builders send its text.
	 */
	EditText editPoint;
	EditText editLeftPoint;

	/**
	 * Balance from the launching Intent as a decimal string; validateAmount and calcExchangeCount
	 * parse it with Integer.parseInt, so a null or non-numeric value throws there.
	 */
	String point;

	private String phone;
	private String pointRate;// 积分兑换比率
	private String smartUserId;
	private String requestId;// 该交易的requestId;
	/**
	 * Sent as requestId only by the 04 branch of submitExchangeRequest.
	 */
	private String requestIdForWanglitong;
	/**
	 * Used twice in the 03 flow: for GetMemberSessionId and again for the follow-up
	 * ChangeMemberPoint.
	 */
	private String terminalSessionId;
	private DetailInfo selectedCard; // 用户选择 会员 账户
	
	protected String tag = "Alading-PointExchangeActivity";

	/**
	 * Checks run in a fixed order: the agreement box first, then an empty amount, then
	 * validateAmount, then the network; the confirm dialog opens only when all of them pass.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v == exchangeButton) {
			String money = editMoney.getText().toString();

			if(!agreeCheckBox.isChecked()){
				
				
				// Service 0401 gets its own agreement tip; every other code shares one.
				if(!serviceInfo.getName().equals("0401"))
					postMessage(getString(R.string.page_exchange_point_agree_alading_tip));
				else
					postMessage(getString(R.string.page_exchange_point_agree_pingan_miles_tip));
				
			
			}else if (money.equals("") || !agreeCheckBox.isChecked()) {
				postMessage(getString(R.string.page_exchange_point_alert_money_amount));
			} else {
				// The empty case is already handled, but parseInt still throws on text that is not
				// a whole number.
				int intMoney = Integer.parseInt(money);
				if (validateAmount(intMoney)) {

					// checkNetwork is given the message resource for the unavailable case; the
					// dialog opens only on true.
					if (checkNetwork(R.string.point_service_unavailable)) {
						showConfirmDialog();
					}
				}
			}

		}
	}

	/**
	 * Point cost is the amount times the rate, e.g. 20 with a rate of 100 gives "2000"; money is
	 * not read.
	 */
	String calcPointCost(String money, Integer amount) {

		return Integer.toString(amount * Integer.parseInt(pointRate));
	}

	/**
	 * The count is whole exchanges the balance covers, e.g. 950 points at a rate of 100 gives "9";
	 * serviceCode is not read.
	 */
	private String calcExchangeCount(String serviceCode, String point) {

		// Both strings must be decimal ints or parseInt throws.
		int leftPoint = Integer.parseInt(point);
		int ratio = Integer.parseInt(pointRate);
		// Stays 0 when the balance is below the rate, e.g. 80 points at a rate of 100.
		int count = 0;
		// A balance exactly equal to the rate covers one exchange.
		if (!isGreater(ratio, leftPoint)) {
			count = leftPoint / ratio;
		}
		return Integer.toString(count);
	}

	/**
	 * Second step of the 03 flow, called from onTaskResult once GetMemberSessionId succeeds: it
	 * sends ChangeMemberPoint with that member session, the card's account and point ids, the
	 * entered points and the current local time. Because the points are read from editPoint here,
	 * the field must still hold the confirmed value when the first reply arrives.
	 */
	private void requestMemberPointChange(String terminalSessionId, String memberSessionId, DetailInfo card, String requestId,
			String terminalAddress) {

		// Only element 0 is used, as the method name that onTaskResult dispatches on.
		String[] methodAndParams = new String[] { "ChangeMemberPoint" };
		Date date = new Date();
		// "HH" is the 24-hour field, so the sent time tells morning from afternoon.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String transactionDate = sdf.format(date);// 当前时间
		// Trimmed here, while submitExchangeRequest sends the field text untrimmed.
		String amount = editPoint.getText().toString().trim();// 积分
		// methodName methodAndParams[0]
		String[] paramNames = new String[] { "terminalSessionId", "memberSessionId", "accountId", "pointId", "amount", "requestid",
				"terminalAddress", "transactionDate", "mobile", "memberid" , "udid"};
		// The order of these values must match paramNames one to one.
		String[] paramValues = new String[] { terminalSessionId, memberSessionId, card.getAccountId(), card.getPointId(), amount, requestId,
				terminalAddress, transactionDate, phone, GlobalState.deviceInfo.getMemberId(), GlobalState.deviceInfo.getUdid()};
		Logger.log(tag, "UDID used in exchange staff welfare: " + GlobalState.deviceInfo.getUdid());
		// 调用loading 功能页面
		new ServiceRequestTask(this, methodAndParams[0], false, true).execute(new String[][] { methodAndParams, paramNames, paramValues }); 

	}

	/**
	 * Strict comparison, so isGreater(100, 100) is false.
	 */
	private boolean isGreater(int value, int other) {

		if (value > other) {
			return true;
		}
		return false;
	}

	/**
	 * Opens PointResultActivity only when element 0 passes checkResponse against "0000", passing
	 * element 1's text as orderInfo; onTaskResult does not read the returned flag.
	 */
	private boolean openResultFromList(List serviceObjs) {
		if (checkResponse(serviceObjs.get(0), "0000", false)) {

			String orderInfo = serviceObjs.get(1).toString();
			Intent intent = new Intent();
			intent.putExtra("service", serviceInfo);
			intent.putExtra("orderInfo", orderInfo);
			intent.setClass(this, PointResultActivity.class);
			startActivity(intent);
			return true;
		} else {
			return false;

		}
	}

	/**
	 * Checks in order: the amount is a multiple of 5, the entered points do not exceed the
	 * balance, then the per-service range, 10 to 100 for 0101 and any unlisted code, 5 to 50 for
	 * 02, 03 and 0401. The first failing check posts its message and the method returns false.
	 * E.g. 55 passes under 0101 but fails the 50 cap under 02.
	 */
	private boolean validateAmount(int intMoney) {
		String serviceCode = serviceInfo.getName();
		// editPoint is parsed before any check, so an empty point field throws before a message is
		// posted.
		String editPointValue = editPoint.getText().toString();
		int editPointValueInt = Integer.parseInt(editPointValue);
		int pointInt = Integer.parseInt(point);
		// Applies to every service; 12 fails here whatever the code.
		if (intMoney % 5 != 0) {
			postMessage(getString(R.string.p_exchange_point_money_times_five));
		} else if (serviceCode.equals("0101")) {
			if (editPointValueInt > pointInt) {
				postMessage(getString(R.string.p_exchange_point_insufficient_fund));
			} else if (intMoney > 100) {
				postMessage(getString(R.string.p_exchange_point_single_upper_limit, 100));
			} else if (intMoney < 10) {
				postMessage(getString(R.string.p_exchange_point_single_lower_limit, 10));
			} else {
				return true;
			}
		} else if (serviceCode.equals("02")) {
			if (editPointValueInt > pointInt) {
				postMessage(getString(R.string.p_exchange_point_insufficient_fund));
			} else if (intMoney > 50) {
				postMessage(getString(R.string.p_exchange_point_single_upper_limit, 50));
			} else if (intMoney < 5) {
				postMessage(getString(R.string.p_exchange_point_single_lower_limit, 5));
			} else {
				return true;
			}
		} else if (serviceCode.equals("03") || serviceCode.equals("0401")) {
			if (editPointValueInt > pointInt) {
				postMessage(getString(R.string.p_exchange_point_insufficient_fund));
			} else if (intMoney > 50) {
				postMessage(getString(R.string.p_exchange_point_single_upper_limit, 50));
			} else if (intMoney < 5) {
				postMessage(getString(R.string.p_exchange_point_single_lower_limit, 5));
			} else {
				return true;
			}
		} else {
			if (editPointValueInt > pointInt) {
				postMessage(getString(R.string.p_exchange_point_insufficient_fund));
			} else if (intMoney > 100) {
				postMessage(getString(R.string.p_exchange_point_single_upper_limit, 100));
			} else if (intMoney < 10) {
				postMessage(getString(R.string.p_exchange_point_single_lower_limit, 10));
			} else {
				return true;
			}
		}
		return false;
	}

	/**
	 * Same body as openPointResult but returns true; onTaskResult uses it for the
	 * PerformOperations reply.
	 */
	private boolean launchPointResult(Object serviceObj) {
		String orderInfo = serviceObj.toString();
		Intent intent = new Intent();
		intent.putExtra("service", serviceInfo);
		intent.putExtra("orderInfo", orderInfo);
		intent.setClass(this, PointResultActivity.class);
		startActivity(intent);
		return true;

	}

	/**
	 * Same body again; onTaskResult uses it for the ChangeMemberPoint reply.
	 */
	private boolean launchChangeResult(Object serviceObj) {
		String orderInfo = serviceObj.toString();
		Intent intent = new Intent();
		intent.putExtra("service", serviceInfo);
		intent.putExtra("orderInfo", orderInfo);
		intent.setClass(this, PointResultActivity.class);
		startActivity(intent);
		return true;

	}

	/**
	 * Sets the tip and the HTML agreement text for the four listed codes, with a separate
	 * agreement string for 0401, and leaves both as laid out for any other code. The exchangeable
	 * count is shown in red for every code.
	 */
	private void updateWarmTip()
	{
		String serviceCode = serviceInfo.getName();
		TextView warmTip = (TextView) findViewById(R.id.warm_tip);

		if (serviceCode.equals("0101"))
		{
			warmTip.setText(R.string.page_exchange_point_warm_tip_china_telecom_coupon);
			agreementText.setText(Html.fromHtml(getString(R.string.page_exchange_point_read_and_agree)));
		}
		else
			if (serviceCode.equals("02"))
			{
				warmTip.setText(getString(R.string.page_exchange_point_warm_tip_zhiMaoDao));
				agreementText.setText(Html.fromHtml(getString(R.string.page_exchange_point_read_and_agree)));
			}
			else
				if (serviceCode.equals("03"))
				{
					warmTip.setText(R.string.page_exchange_point_warm_tip_jiXiangTong);
					agreementText.setText(Html.fromHtml(getString(R.string.page_exchange_point_read_and_agree)));
				}
				else
					if (serviceCode.equals("0401"))
					{
						warmTip.setText(R.string.page_exchange_point_warm_tip_wanLiTong);
						agreementText.setText(Html.fromHtml(getString(R.string.page_exchange_point_read_and_agree_wanLiTong)));
						
					}
		
		 // 可兑金额
		String exchangeCount = calcExchangeCount(serviceCode, point);
		setHighlightedText(R.id.FamilyCoupon, R.string.FamilyCoupon, exchangeCount, Color.RED);
	}

	/**
	 * Chooses the backend call by the first two characters of the service code: 01 sends
	 * ChinaTelecomJFDYQExecuteNew, 02 sends InsertIntoPrizeRedeemEntry with smartUserId, 03 only
	 * asks for a member session, and 04 sends PerformOperations with method ALDRedeemVerify. A
	 * code matching none of these sends nothing.
	 */
	final void submitExchangeRequest()
	{
		String[] methodAndParams;
		String serviceCode = serviceInfo.getName();

		if (serviceCode.startsWith("01"))
		{
			methodAndParams = new String[] { "ChinaTelecomJFDYQExecuteNew" };
			String[] paramNames = new String[] { "mobile", "point", "productname", "memberid" , "udid" };
			String[] paramValues = new String[] { phone, editPoint.getText().toString(), "daijinquan", GlobalState.deviceInfo.getMemberId(), GlobalState.deviceInfo.getUdid() };
			new ServiceRequestTask(this, methodAndParams[0], true, true).execute(new String[][] { methodAndParams, paramNames, paramValues });// 调用loading
		}
		else
			if (serviceCode.startsWith("02"))
			{
				methodAndParams = new String[] { "InsertIntoPrizeRedeemEntry" };
				String[] paramNames = new String[] { "smartuserid", "point", "mobile", "memberid" , "udid"};
				String[] paramValues = new String[] { smartUserId, editPoint.getText().toString(), phone, GlobalState.deviceInfo.getMemberId(), GlobalState.deviceInfo.getUdid() };
				new ServiceRequestTask(this, methodAndParams[0], true, true).execute(new String[][] { methodAndParams, paramNames, paramValues });// 调用loading

			}
			else
				if (serviceCode.startsWith("03"))
				{
					methodAndParams = new String[] { "GetMemberSessionId" };
					String[] paramNames = new String[] { "terminalSessionId", "mobileNo" };
					String[] paramValues = new String[] { terminalSessionId, phone };
					// No points go out here; the exchange itself follows in
					// requestMemberPointChange when onTaskResult gets the session id.
					new ServiceRequestTask(this, methodAndParams[0], true, false).execute(new String[][] { methodAndParams, paramNames, paramValues });

				}
				else
					if (serviceCode.startsWith("04"))
					{
						methodAndParams = new String[] { "PerformOperations" };
						String[] paramNames = new String[] { "method", "mobile", "amount", "requestId", "storeId", "storeName" , "memberid", "udid"};
						// Uses requestIdForWanglitong rather than requestId, with a fixed storeId
						// and the store name resource.
						String[] paramValues = new String[] { "ALDRedeemVerify", phone, editPoint.getText().toString(), requestIdForWanglitong,
								"500301", getString(R.string.store_name) , GlobalState.deviceInfo.getMemberId(), GlobalState.deviceInfo.getUdid() };
						new ServiceRequestTask(this, methodAndParams[0], true, true).execute(new String[][] { methodAndParams, paramNames, paramValues });// 调用loading

					}

	}

	/**
	 * PointResultActivity splits this orderInfo text on '|' and reads fields 0 to 5, so the reply
	 * object must render in that form.
	 */
	protected void openPointResult(Object serviceObj)  
	{

		String orderInfo = serviceObj.toString();
		Intent intent = new Intent();
		intent.putExtra("service", serviceInfo);
		intent.putExtra("orderInfo", orderInfo);
		intent.setClass(PointExchangeActivity.this, PointResultActivity.class);
		startActivity(intent);
	}

	/**
	 * Every reply is treated as a List whose element 0 is a status checked against "0000" and
	 * whose later elements carry data; an empty list only posts the no-result message. A failed
	 * status opens nothing here.
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected void onTaskResult(String methodName,Object serviceObj) {
		// A reply that is not a List throws ClassCastException.
		List serviceObjs = (List) serviceObj;
		if (serviceObjs.size() > 0) {

			if (methodName.equals("ChinaTelecomJFDYQExecuteNew")) {
				if (checkResponse(serviceObjs.get(0), "0000", false)) {
					openPointResult(serviceObjs.get(1));
				}
			} else if (methodName.equals("InsertIntoPrizeRedeemEntry")) {
				openResultFromList(serviceObjs);
			} else if (methodName.equals("GetMemberSessionId")) {
				if (checkResponse(serviceObjs.get(0), "0000", false)) {
					// Element 1 is the member session that starts the second request of the 03
					// flow.
					String memberSessionId = serviceObjs.get(1).toString();

					// 发生第二次会员积分兑换请求
					String terminalAddress = "\ufffd\u01bc\ufffd\u0530\u04bb\ufffd\ufffd";
					requestMemberPointChange(terminalSessionId,memberSessionId, selectedCard, requestId, terminalAddress);
				}
			} else if (methodName.equals("ChangeMemberPoint")) {
				if (checkResponse(serviceObjs.get(0), "0000", false)) {
					launchChangeResult(serviceObjs.get(1));
				}
			} else if(methodName.equals("PerformOperations")){
				if (checkResponse(serviceObjs.get(0), "0000", false)) {
					// PerformOperations carries the order text at index 3, not 1.
					launchPointResult(serviceObjs.get(3));
				}

			}
		} else {
			postMessage(getString(R.string.backend_no_result));
		}

	}

	protected void showConfirmDialog() {
		AlertDialog.Builder ab = new AlertDialog.Builder(PointExchangeActivity.this);
		ab.setMessage(getString(R.string.page_exchange_point_confirm_prompt));
		ab.setTitle(getString(R.string.general_prompt));
		// The cancel label and PointExchangeCancelListener sit on the positive button, the confirm
		// label and PointExchangeConfirmListener on the negative one.
		ab.setPositiveButton(getString(R.string.page_exchange_point_cancel), new PointExchangeCancelListener(this));
		ab.setNegativeButton(getString(R.string.page_exchange_point_confirm), new PointExchangeConfirmListener(this));
		ab.create().show();

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_pointexchange);
		super.onCreate(savedInstanceState);

		// ADJUST_PAN shifts the window instead of resizing it when the soft keyboard opens.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

		exchangeButton = (Button) findViewById(R.id.exchange);
		exchangeButton.setOnClickListener(this);

		agreementText = (TextView) findViewById(R.id.textView_agreement);
		agreementText.setOnClickListener(new PointExchangeAgreementListener(this));

		agreeCheckBox = (CheckBox) findViewById(R.id.read_and_agree);

		editMoney = (EditText) findViewById(R.id.editMoney);
		editMoney.setOnKeyListener(new PointExchangeEnterKeyListener(this));
		editMoney.addTextChangedListener(new MoneyTextWatcher(this));

		editPoint = (EditText) findViewById(R.id.editPoint);
		editLeftPoint = (EditText) findViewById(R.id.editLeftPoint);

		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		// getExtras() must not be null; launching this screen without extras throws here.
		point = extras.getString("point");
		phone = extras.getString("phone");
		pointRate = extras.getString("pointRate");
		smartUserId = extras.getString("smartuserid");
		// Read with getStringExtra and may be null; only the 03 and 04 paths use these four
		// values.
		requestId = intent.getStringExtra("requestID");
		terminalSessionId = intent.getStringExtra("terminalSessionId");
		selectedCard = (DetailInfo) intent.getSerializableExtra("selectedCard");
		requestIdForWanglitong = intent.getStringExtra("requestIdForWanglitong");

		// Must follow the reads above because it parses point and pointRate.
		updateWarmTip();

		// Tests startsWith("0101") here but startsWith("01") in submitExchangeRequest; codes
		// matching no branch leave the balance view unset.
		if (serviceInfo.getName().startsWith("0101")) {
			// 显示剩余会员积分 *************************************
			setHighlightedText(R.id.cardPoint, R.string.cardPointChinaTelecom, point, Color.RED);
		}else if (serviceInfo.getName().startsWith("02")) {
			// 显示剩余会员积分 *************************************
			setHighlightedText(R.id.cardPoint, R.string.cardPointForZhiMaiDao, point, Color.RED);
		}else if (serviceInfo.getName().startsWith("03")) {
			// 显示剩余会员积分 *************************************
			setHighlightedText(R.id.cardPoint, R.string.cardPointJiXiangTong, point, Color.RED);
		}else if(serviceInfo.getName().startsWith("04")){
			// 显示剩余会员积分 *************************************
			setHighlightedText(R.id.cardPoint, R.string.cardPointForWanlitong, point, Color.RED);
		}
	}

	

}
