/*
 * Drives the phone-verification step of a point exchange: it asks the server to send an SMS check
 * code to the entered mobile number, verifies the code the user types, then opens the next screen.
 * Each server call goes through ServiceRequestTask and comes back to onTaskResult, which
 * dispatches on the remote method name and starts the next request in the chain. The branch taken
 * at each step depends on the prefix of serviceInfo's name (01, 0102, 02, 03, 04). Shared fields
 * carry data between steps: codeSent gates verification, while smartUserId, wanglitongRequestId,
 * terminalSessionId, requestId, card and pointRate are filled by earlier responses and read by
 * later ones.
 */
package com.android.alading.ui.pointexchange;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.alading.R;
import com.android.alading.model.ItemGroup;
import com.android.alading.state.GlobalState;
import com.android.alading.ui.common.BaseActivity;
import com.android.alading.ui.common.ServiceRequestTask;
import com.android.alading.util.XmlParseUtil;

import java.io.IOException;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class CheckCodeActivity extends BaseActivity {
    protected String  TAG = "CheckCodeActivity";
    EditText phoneEdit;
    EditText validateCodeEdit;
    
    private Button validateCodeButton;
    private Button okButton;
    
    /**
     * Set true only after a get-code response passes checkResponse, and verifyValidateCode refuses
     * to run until then; the shown code never resets it, so it stays true for the life of the
     * activity.
     */
    private boolean codeSent = false;
    /**
     * Filled from the GetSmartClubUserIdByMobile response, then sent as the smartuserid parameter
     * of the point query and forwarded to PointExchangeActivity.
     */
    private String smartUserId;
    private ItemGroup card;	
	private String pointRate;
	
	private String terminalSessionId;	
	private String requestId;
	/**
	 * Set to Query or Verify just before each SendValidateCode request so the single response
	 * branch in onTaskResult can tell which step it is answering.
	 */
	private String actionType;
	/**
	 * Request id returned by the Query step at result index 3; the Verify request sends it back,
	 * so the query must have succeeded first.
	 */
	private String wanglitongRequestId;
	private String point;
	private String amountLeft;
	private Boolean movieSelected = false;
	/**
	 * Taken from the ActivateCode intent extra and sent as the code when service 0102 submits its
	 * change-code order.
	 */
	String activateCode;
	
	/**
	 * Checks the mobile against the given code on the server; a 0000 status makes onTaskResult go
	 * on to requestValidateCode.
	 */
	void checkMobile(String card, String mobile)
	{
		final String methodName = "CheckMobileByJhmdhNew";
		final String[] paramsName = new String[]{"code", "mobile"}; 
		final String[] params = new String[]{card, mobile}; 
		
		ServiceRequestTask requestTask = new ServiceRequestTask(this, methodName, true, false);
		requestTask.execute(new String[][]{new String[]{methodName}, paramsName, params});
	}
    
    /**
     * Last step for service 0102, sent after the SMS code checks out; the response's index 1 is
     * handed to showOrderResult.
     */
    private void submitChangeCodeOrder(String cardNumber, String phone)
	{
		final String methodName = "ChinaTelecomChangecodeOrder";
        final String[] paramsName = new String[]{"mobile", "code", "memberid", "udid"};
        final String[] params = new String[]{phone, cardNumber, GlobalState.deviceInfo.getMemberId(), GlobalState.deviceInfo.getUdid()};

        ServiceRequestTask request = new ServiceRequestTask(this, methodName, false, true);
        request.execute(new String[][]{new String[]{methodName}, paramsName, params});
	}
    
	/**
	 * Handles a successful SendValidateCode response. In the Query step it only keeps index 3 for
	 * the later Verify request; in the Verify step it reads the point (1), amount left (2) and
	 * point rate (4) and opens PointExchangeActivity with them together with the stored request
	 * id. The return value is always true.
	 */
	private boolean onValidateCodeResult(List result)
	{
		if(actionType == "Query")
		{
			wanglitongRequestId = result.get(3).toString();
		}
		else
		{
			point = result.get(1).toString();
			amountLeft = result.get(2).toString();
			Intent intent = new Intent();	
			intent.putExtra("service", serviceInfo);
			intent.putExtra("phone", this.phoneEdit.getText().toString().trim());
			intent.putExtra("isMoiveSelected", this.movieSelected);
			intent.putExtra("point", point);
			intent.putExtra("requestIdForWanglitong", wanglitongRequestId);
			intent.putExtra("amountLeft", amountLeft);
			intent.putExtra("pointRate", result.get(4).toString());
			intent.setClass(this, PointExchangeActivity.class);
			startActivity(intent);	
		}
		return true;
	}
	
	/**
	 * Picks the get-code method by service-name prefix. The 0102 test must stay ahead of the 01
	 * test because 0102 also starts with 01; for example 0101 fails the first test and lands in
	 * the second. A name matching none of the prefixes sends nothing.
	 */
	void requestValidateCode(String phoneNo)
	{
		final String serviceName = serviceInfo.getName();
		
		if(serviceName.startsWith("0102"))// 中国电信激活码兑积分
        {
			final String methodName = "ChinaTelecomGetCheckCode";
            final String[] paramsName = new String[]{"mobile"}; 
            final String[] params = new String[]{phoneNo}; 
            
            ServiceRequestTask requestTask = new ServiceRequestTask(this, methodName, false, true);
    		requestTask.execute(new String[][]{new String[]{methodName}, paramsName, params});
        }
        else if(serviceName.startsWith("01"))//中国电信积分兑积分
        {
       	 	final String methodName = "ChinaTelecomGetCheckCode";
            final String[] paramsName = new String[]{"mobile"}; 
            final String[] params = new String[]{phoneNo}; 
            
            ServiceRequestTask requestTask = new ServiceRequestTask(this, methodName, true, true);
    		requestTask.execute(new String[][]{new String[]{methodName}, paramsName, params});
        }    			
		else if(serviceName.startsWith("02"))//智买到兑积分
        {
       	 	final String methodName = "SmartClubGetCheckCode";
            final String[] paramsName = new String[]{"mobile"}; 
            final String[] params = new String[]{phoneNo}; 
            
            ServiceRequestTask requestTask = new ServiceRequestTask(this, methodName, false, true);
    		requestTask.execute(new String[][]{new String[]{methodName}, paramsName, params});
        }
		else if(serviceName.startsWith("03"))//吉祥通兑积分
        {
       	 	final String methodName = "JixiangtongGetCheckCode";
           	final String[] paramsName = new String[]{"mobile"}; 
            final String[] params = new String[]{phoneNo}; 
            
            ServiceRequestTask requestTask = new ServiceRequestTask(this, methodName, false, true);
    		requestTask.execute(new String[][]{new String[]{methodName}, paramsName, params});
        }
		else if(serviceName.startsWith("04"))//万里通
		{
			// Marks the shared SendValidateCode response as the query step, whose handler stores
			// the returned request id.
			actionType = "Query";
          	final String methodName = "SendValidateCode";
          	final String[] paramsName = new String[]{"method", "mobile", "validCode", "requestId", "storeId", "storeName"}; 
        	final String[] params = new String[]{"ALDMobileQuery", phoneNo, "", "", "500301", "科技园一店"}; 
        	
			ServiceRequestTask requestTask = new ServiceRequestTask(this, methodName, true, true);
			requestTask.execute(new String[][]{new String[]{methodName}, paramsName, params});
		}
	}

    /**
     * Sends the typed code for checking, but before any get-code response has succeeded it only
     * posts an alert. There is no separate 0102 branch here, so 0102 goes through the 01 branch
     * and the ChinaTelecomCheckMyCode handler tells the two apart afterwards.
     */
    final void verifyValidateCode(String phoneNo, String validateCode)
    {
    	if(!codeSent)
    	{
    		postMessage(getString(R.string.page_validate_alert_input_valid_auth_code));
    		return;
    	}
    	
        final String serviceName = serviceInfo.getName();
        
		if(serviceName.startsWith("01"))
        {
          	final String methodName = "ChinaTelecomCheckMyCode";
          	final String[] paramsName = new String[]{"mobile", "code"}; 
        	final String[] params = new String[]{phoneNo, validateCode}; 
        	
			ServiceRequestTask requestTask = new ServiceRequestTask(this, methodName, true, false);
			requestTask.execute(new String[][]{new String[]{methodName}, paramsName, params});
        }    		
		else if(serviceName.startsWith("02"))
        {
          	final String methodName = "SmartClubCheckMyCode";
          	final String[] paramsName = new String[]{"mobile", "code"}; 
        	final String[] params = new String[]{phoneNo, validateCode}; 
        	
			ServiceRequestTask requestTask = new ServiceRequestTask(this, methodName, true, false);
			requestTask.execute(new String[][]{new String[]{methodName}, paramsName, params});
        }
		else if(serviceName.startsWith("03"))
        {
       	 	final String methodName = "JixiangtongCheckMyCode";
        	final String[] paramsName = new String[]{"mobile", "code"}; 
        	final String[] params = new String[]{phoneNo, validateCode}; 
        	
			ServiceRequestTask requestTask = new ServiceRequestTask(this, methodName, true, true);
			requestTask.execute(new String[][]{new String[]{methodName}, paramsName, params});
        }
		else if(serviceName.startsWith("04"))
		{	
			actionType = "Verify";
            final String methodName = "SendValidateCode";
            final String[] paramsName = new String[]{"method", "mobile", "validCode", "requestId", "storeId", "storeName"};
                    
            // Sends back wanglitongRequestId saved from the query step; if that step has not
            // returned, the field is still null.
            final String[] params = new String[]{"ALDMobileVerify", phoneNo, validateCode, this.wanglitongRequestId, "500301", getString(R.string.store_name)};
                    
            ServiceRequestTask requestTask = new ServiceRequestTask(this, methodName, true, true);
            requestTask.execute(new String[][]{new String[]{methodName}, paramsName, params});
		}
    }
    
	/**
	 * Handles a successful GetCardList response: index 1 is card-list XML parsed into card, index
	 * 2 is the point rate, then the get-code request is sent. If parsing throws, the stack trace
	 * is printed and no code is requested, yet true is still returned.
	 */
	private boolean onCardListResult(List result)
	{
		String cardList = result.get(1).toString();//get card list xml
	    try {
	    	this.card = XmlParseUtil.parseCardResult(cardList);
			this.pointRate = result.get(2).toString();
		    
		    String phoneNo = this.phoneEdit.getText().toString().trim();
		    this.requestValidateCode(phoneNo);
		    
	    } catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		 
		return true;
	}
    
    /**
     * Looks up the user id for a mobile; the response handler stores it in smartUserId and then
     * requests the SMS code.
     */
    void queryUserIdByMobile(String phoneNo)
	{
		final String methodName = "GetSmartClubUserIdByMobile";
    	final String[] paramsName = new String[]{"mobile"}; 
    	final String[] params = new String[]{phoneNo}; 
    	
		ServiceRequestTask requestTask = new ServiceRequestTask(this, methodName, true, false);
		requestTask.execute(new String[][]{new String[]{methodName}, paramsName, params});
	}
	
	/**
	 * Called from the GetTerminalSessionId handler with the session id it just stored; a 0000
	 * response is passed on to onCardListResult.
	 */
	private void queryCardList(String terminalId, String phoneNo)
	{
		final String methodName = "GetCardList";
    	final String[] paramsName = new String[]{"terminalSessionId", "mobileNo"}; 
    	final String[] params = new String[]{terminalId, phoneNo}; 
    	
		ServiceRequestTask requestTask = new ServiceRequestTask(this, methodName, false, false);
		requestTask.execute(new String[][]{new String[]{methodName}, paramsName, params});
	}
    
    /**
     * Opens PointExchangeActivity with the point (index 1) and point rate (index 2) from the point
     * query, plus the stored smartUserId.
     */
    private boolean onSmartClubPointResult(List result)//get smart club point success
	{
		Intent intent = new Intent();	
		intent.putExtra("service", serviceInfo);
		intent.putExtra("phone", this.phoneEdit.getText().toString().trim());
		intent.putExtra("isMoiveSelected", this.movieSelected);
		intent.putExtra("point", result.get(1).toString());
		intent.putExtra("pointRate", result.get(2).toString());
		intent.putExtra("smartuserid", this.smartUserId);
		intent.setClass(this, PointExchangeActivity.class);
		startActivity(intent);	
		return true;
	} 
	
	/**
	 * Uses exact equals matches, unlike the prefix tests elsewhere, so a name such as 0103 or 0402
	 * leaves the tip text unchanged.
	 */
	private void showWarmTip()
	{
		String serviceName = serviceInfo.getName();
		TextView warmTipText = (TextView) findViewById(R.id.warm_tip);
		
    	if(serviceName.equals("0101"))
    	{
    		warmTipText.setText(R.string.page_exchange_telecom_voucher_warm_tip);
    	}
    	else if(serviceName.equals("0102"))
    	{
    		warmTipText.setText(R.string.page_validate_code_warm_tip_china_telecom_activation_code);
    	}
    	else if(serviceName.equals("02"))
    	{
    		warmTipText.setText(R.string.page_validate_code_warm_tip_zhiMaiDao);
    	}
    	else if(serviceName.equals("03"))
    	{
    		warmTipText.setText(R.string.page_validate_code_warm_tip_jiXiangTong);
    	}
    	else if(serviceName.equals("0401"))
    	{
    		warmTipText.setText(R.string.page_validate_code_warm_tip_wanLiTong);
    	}
    	else if(serviceName.equals("05"))
    	{
    		warmTipText.setText(R.string.page_validate_code_warm_tip_vehicle_insurance);
    	}
	}
	
	/**
	 * Requests the user's point balance. For 01 the argument is the mobile; for 02 the caller
	 * passes smartUserId, sent as smartuserid. The 03 and 04 branches send nothing, since those
	 * services reach their next screen through startCardSelect and onValidateCodeResult.
	 */
	private void queryPointByService(String phoneNo)
	{
		final String serviceName = serviceInfo.getName();

        if(serviceName.startsWith("01"))
        {
          	final String methodName = "GetChinaTelcomUserPointNew";
           	final String[] paramsName = new String[]{"mobile"}; 
            final String[] params = new String[]{phoneNo}; 
            
            ServiceRequestTask requestTask = new ServiceRequestTask(this, methodName, false, true);
    		requestTask.execute(new String[][]{new String[]{methodName}, paramsName, params});
        }      			
		else if(serviceName.startsWith("02"))
        {
            final String methodName = "GetSmartClubPointByUserId";
            final String[] paramsName = new String[]{"smartuserid"}; 
            final String[] params = new String[]{phoneNo}; 
           
            ServiceRequestTask requestTask = new ServiceRequestTask(this, methodName, false, true);
    		requestTask.execute(new String[][]{new String[]{methodName}, paramsName, params});
        }
		else if(serviceName.startsWith("03"))
		{
		}
        else if(serviceName.startsWith("04"))
		{
		}
	}
	
	/**
	 * Starts the card chain: session id, then card list, then card parsing, then the get-code
	 * request. Its response fills terminalSessionId and requestId, which startCardSelect later
	 * forwards.
	 */
	final void requestTerminalSessionId()
	{
		final String methodName = "GetTerminalSessionId";
    	final String[] paramsName = new String[]{}; 
    	final String[] params = new String[]{}; 
    	
		ServiceRequestTask requestTask = new ServiceRequestTask(this, methodName, true, false);
		requestTask.execute(new String[][]{new String[]{methodName}, paramsName, params});
	}
	
	/**
	 * Opens CardSelectActivity after a passed check for service 03, forwarding what the card chain
	 * gathered; fields that chain never filled are passed as null.
	 */
	private boolean startCardSelect()
	{
		 Intent intent = new Intent();
		 intent.putExtra("terminalSessionId", this.terminalSessionId);
		 intent.putExtra("requestID", this.requestId);
		 intent.putExtra("phone", this.phoneEdit.getText().toString().trim());
		 intent.putExtra("card", this.card);
		 intent.putExtra("service", serviceInfo);
		 intent.putExtra("pointRate", this.pointRate);
		 intent.setClass(this, CardSelectActivity.class);
		 startActivity(intent);
		 
		 return true;
	}
    
    protected void showOrderResult(Object orderInfo)
	{
		Intent intent = new Intent();
        intent.putExtra("service", serviceInfo);
        intent.putExtra("orderInfo", orderInfo.toString());
        intent.setClass(this, PointResultActivity.class);
        startActivity(intent);
	}
    
    /**
     * Single entry for all task responses. Index 0 of each result list is the status given to
     * checkResponse, with 0000 taken as success; the later indices depend on the method. The third
     * argument is true for the get-code calls and, for SendValidateCode, only in its Query step.
     * An empty list posts a no-result message and nothing else runs.
     */
    @Override
    protected void onTaskResult(String methodName, Object result) 
    {
    	final List<Object> resultList = (List<Object>)result;
    	
    	if(resultList.size() > 0)
    	{
    		if (methodName.equals("CheckMobileByJhmdhNew"))
	    	{
				if(checkResponse(resultList.get(0), "0000", false))
				{
					 String phoneNo = this.phoneEdit.getText().toString().trim();
				     requestValidateCode(phoneNo);
				}
	    	}
	    	else if (methodName.equals("ChinaTelecomGetCheckCode"))//中国电信兑积分
	    	{
	    		if (checkResponse(resultList.get(0), "0000", true))
				{
					codeSent = true;
				}
	    	}
	    	else if (methodName.equals("ChinaTelecomCheckMyCode"))
	    	{
	    		// For 0102 a passed check submits the change-code order with activateCode; any
	    		// other 01 service goes on to the point query.
	    		if (checkResponse(resultList.get(0), "0000", false))
				{
					if (this.serviceInfo.getName().equals("0102"))//中国电信激活码兑积分
					{
						 String mobile = this.phoneEdit.getText().toString().trim();
						 this.submitChangeCodeOrder(activateCode, mobile);
					}
					else
					{
						this.queryPointByService(this.phoneEdit.getText().toString().trim());//中国电信积分兑积分
					}
				}
	    	}
	    	else if (methodName.equals("GetChinaTelcomUserPointNew"))
	    	{
	    		if (checkResponse(resultList.get(0), "0000", false))
				{
					this.startPointExchange(resultList);//中国电信积分兑积分
				}
	    	}
	    	else if (methodName.equals("ChinaTelecomChangecodeOrder"))
	    	{
				if (checkResponse(resultList.get(0), "0000", false))
				{
					this.showOrderResult(resultList.get(1));
				}
	    	}
	    	else if(methodName.equals("SmartClubGetCheckCode"))
	    	{
	    		if (checkResponse(resultList.get(0), "0000", true))
				{
					codeSent = true;
				}
	    	}
	    	else if(methodName.equals("SmartClubCheckMyCode"))
	    	{
	    		if (checkResponse(resultList.get(0), "0000", false))
				{
					// Passes smartUserId rather than the mobile, because the 02 point query is
					// keyed by user id.
					this.queryPointByService(this.smartUserId);
				}
	    	}
	    	else if(methodName.equals("GetSmartClubUserIdByMobile"))
	    	{
	    		if (checkResponse(resultList.get(0), "0000", false))
				{
					this.smartUserId = resultList.get(1).toString();					    
					String phoneNo = this.phoneEdit.getText().toString().trim();
					this.requestValidateCode(phoneNo);
				}
	    	}
	    	else if(methodName.equals("GetSmartClubPointByUserId"))
	    	{
	    		if (checkResponse(resultList.get(0), "0000", false))
				{
					this.onSmartClubPointResult(resultList);
				}
	    	}
	    	else if(methodName.equals("JixiangtongGetCheckCode"))
	    	{
	    		if (checkResponse(resultList.get(0), "0000", true))
				{
					this.codeSent = true;
				}
	    	}
	    	else if(methodName.equals("JixiangtongCheckMyCode"))
	    	{
	    		if (checkResponse(resultList.get(0), "0000", false))
				{
					this.startCardSelect();
				}
	    	}
	    	else if(methodName.equals("GetTerminalSessionId"))
	    	{
	    		if (checkResponse(resultList.get(0), "0000", false))
				{
					this.terminalSessionId = resultList.get(1).toString();
					this.requestId = resultList.get(2).toString();
					String phone = this.phoneEdit.getText().toString().trim();
					this.queryCardList(this.terminalSessionId, phone);
				}
	    	}
	    	else if(methodName.equals("GetCardList"))
	    	{
	    		if (checkResponse(resultList.get(0), "0000", false))
				{	    				    		
		    		this.onCardListResult(resultList);
				}
	    	}
	    	else if (methodName.equals("SendValidateCode"))
	    	{
	    		// Reads the actionType left by the request that produced this response; codeSent
	    		// is set on success in either step, so after the query the OK button can run
	    		// verifyValidateCode.
	    		boolean doAlert = actionType == "Query";
	    		
	    		if (checkResponse(resultList.get(0), "0000", doAlert))
				{	    
	    			codeSent = true;
					this.onValidateCodeResult(resultList);
				}
	    	} 
    	}
    	else
    	{
    		postMessage(getString(R.string.backend_no_result));
    	}
    }

	/**
	 * Used for 01 services after the point query: index 1 is the point balance and index 2 the
	 * point rate.
	 */
	protected void startPointExchange(List pointInfo)
	{	
		Intent intent = new Intent();
		intent.putExtra("service", serviceInfo);
		intent.putExtra("phone", this.phoneEdit.getText().toString().trim());
		intent.putExtra("isMoiveSelected", this.movieSelected);
		intent.putExtra("point", pointInfo.get(1).toString());
		intent.putExtra("pointRate", pointInfo.get(2).toString());
        intent.setClass(this, PointExchangeActivity.class);
        startActivity(intent);
	}

    /**
     * Reads isMovieSelected and ActivateCode from the launching intent, finds the views, hooks the
     * get-code and OK buttons to listener classes that receive this activity, then shows the
     * service-specific tip.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	setContentView(R.layout.activity_checkcode);
        super.onCreate(savedInstanceState);
        
        final Intent intent = getIntent();
        movieSelected = intent.getBooleanExtra("isMovieSelected", false);
        activateCode = intent.getStringExtra("ActivateCode");
        phoneEdit = (EditText) findViewById(R.id.phoneNumber);
    	validateCodeEdit = (EditText) findViewById(R.id.validateCode);

        validateCodeButton = (Button) findViewById(R.id.getValidateCode);
        validateCodeButton.setOnClickListener(new CheckCodeSubmitListener(this));
        
        okButton = (Button) findViewById(R.id.OK);
        okButton.setOnClickListener(new CheckCodeVerifyListener(this));
        
        this.showWarmTip();
    }
    
    /**
     * Clears the typed code when the user comes back to this screen; codeSent keeps its value.
     */
    @Override
    protected void onRestart(){
    	super.onRestart();
    	validateCodeEdit.setText("");
    }
}
