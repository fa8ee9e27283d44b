/*
 * Registration screen that takes a mobile number, password and SMS code. The code button validates
 * number and password, resets itself and sends UserSendValidateCode. The register button validates
 * all three fields and, if agreed is set, sends UserRegiste. Both replies arrive in onTaskResult.
 * A sent code starts the countdown through countdownHandler. A successful registration stores the
 * token and mobile in GlobalState and schedules MainRedirectTask on a timer.
 */
package com.android.alading.ui.common;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TextView;

import com.android.alading.R;
import com.android.alading.model.ItemTree;
import com.android.alading.state.GlobalState;
import com.android.alading.ui.pointexchange.AladingAgreementActivity;
import com.android.alading.util.PhoneNumberValidator;

import java.util.List;
import java.util.Timer;

public class RegisteActivity extends BaseActivity {

	protected String tag = "RegisteActivity";
	
	/**
	 * Receives the countdown messages that startCountdown posts with what=1.
	 */
	Handler countdownHandler = new CountdownHandler(this);
	
	/**
	 * Timer(true) runs its thread as a daemon, so the thread does not keep the process alive.
	 */
	private Timer timer = new Timer(true);
	
    private TextView agreementText;
    
    private CheckBox agreementCheckBox;
    
    private Button registeButton;
    
    Button validateCodeButton;
    
    private EditText mobileInput;
    
    private EditText passwordInput;
    
    private EditText validateCodeInput;
    /**是否同意阿拉丁{@link com.android.alading.ui.pointexchange.AladingAgreementActivity}*/
    boolean agreed = true;
    /**倒计时，初始为60*/
    int countdown;
    
    /**
     * The scheduled redirect is kept here so a newer one can cancel it before its own is
     * scheduled.
     */
    private MainRedirectTask redirectTask;
    
	  @Override
	  protected void initViews() {
	    super.initViews();
	    agreementText = (TextView)findViewById(R.id.agree_alading_agreement);
	    agreementText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
	    
	    registeButton = (Button)findViewById(R.id.registe);
	    validateCodeButton = (Button)findViewById(R.id.getValidateCode);
	    
	    mobileInput = (EditText)findViewById(R.id.v_user);
	    passwordInput = (EditText)findViewById(R.id.v_password);
	    validateCodeInput = (EditText)findViewById(R.id.v_sms_validateCode);
	    
	    agreementCheckBox = (CheckBox)findViewById(R.id.alading_agreement);
	    TableLayout tabLayout = (TableLayout)findViewById(R.id.tableLayout1);
	    tabLayout.setStretchAllColumns(false);
	    tabLayout.setShrinkAllColumns(false);
	  }
	  
	  @SuppressWarnings({ "unchecked", "rawtypes" })
	  @Override
	  protected void onTaskResult(String taskName, Object result) {
	    super.onTaskResult(taskName, result);
	    List list = (List)result;
	    // An empty reply list posts the no-result message instead of reading any status.
	    if (list.size() > 0) {
	    	if (taskName.equals("UserSendValidateCode")) {
		    	// Status "0000" starts the countdown and "0001" opens LoginActivity; any other
		    	// status does nothing further here.
		    	if (checkResponse(list.get(0), "0000", false)) {
		    		startCountdown();
		    	} else if (checkResponse(list.get(0), "0001", false)){
		    		Intent intent = new Intent();
					intent.setClass(this, LoginActivity.class);
					startActivity(intent);
		    	} 
	    	} else if (taskName.equals("UserRegiste")) {
	    		// Unlike the code request, this check passes true as the toast flag. On success,
	    		// element 1 is stored as the token.
	    		if (checkResponse(list.get(0), "0000", true)) {
	    			String backendResult = (String)list.get(1);
	    			GlobalState.deviceInfo.setToken(backendResult);
	    			// The mobile is read from the field again, so the stored value is whatever the
	    			// box holds when the reply arrives.
	    			String mobile = mobileInput.getText().toString().trim();
		    		GlobalState.deviceInfo.setMobile(mobile);
	    			scheduleRedirect();
	    		}
	    	}
	      
	    } else {
	      this.postMessage(this.getString(R.string.backend_no_result));
	    }
	    
	  }
	  
	  /**
	   * Delegates unchanged to the base implementation.
	   */
	  @Override
	  protected boolean checkResponse(Object list, String standard, boolean toast) {
		return super.checkResponse(list, standard, toast);
	}
	  @Override
	  protected void bindClickListeners() {
	    super.bindClickListeners();
	    bindClickListener(registeButton);
	    bindClickListener(validateCodeButton);
	    bindClickListener(agreementText);
	    agreementCheckBox.setOnCheckedChangeListener(new CheckChangeListener(this));
	  }

	  @Override	  
	  public void onClick(View v) {
		super.onClick(v);
		String mobile = mobileInput.getText().toString().trim();
	    String password = passwordInput.getText().toString().trim();
	    String validateCode = validateCodeInput.getText().toString().trim();
	    
	    Intent intent = new Intent();
	    switch (v.getId()) {
	      case R.id.registe:
	    	// Field checks run before the agreement flag; each failing step posts its own message
	    	// and stops the registration.
	    	if (validateInputs(mobile, password, validateCode)) {
	    	 if (agreed) {
	    		registerUser(mobile, password, validateCode);
		      } else {
		    	 this.postMessage(this.getString(R.string.page_registe_alertMessage_agree_agreement));
		      }
	    	}
	    	break;
	      case R.id.getValidateCode:
	    	// Only number and password are checked before a code is requested; the code field
	    	// itself is checked only on register.
	    	if (checkMobile(mobile)) {
		      if (checkPassword(password)) {
		    	resetValidateButton();
		    	requestValidateCode(mobile);
		      }
	    	}
	    	break; 	      
	      case R.id.agree_alading_agreement:
	        ItemTree agreeAlading = new ItemTree();
	      	agreeAlading.setName("");
	      	intent.putExtra("service", agreeAlading);
	      	intent.setClass(this, AladingAgreementActivity.class);
	      	startActivity(intent);
	      	break; 
	    }
	  }
	  
	  @Override
	  public void onCreate(Bundle savedInstanceState) {
	    setContentView(R.layout.activity_registe);
		super.onCreate(savedInstanceState);
	  }

	  @Override
	  protected void onDestroy() {
		super.onDestroy();
		// Cancelling the timer drops any pending redirect, so MainRedirectTask cannot start an
		// activity after this one is destroyed.
		timer.cancel();
	  }
	  
	  /**发送请求验证码*/
	  private void requestValidateCode(String mobile) {		
		String[] names = new String[1];
		names[0] = "UserSendValidateCode";
		
		String[] keys = new String[2];
		keys[0] = "bType";
		keys[1] = "mobile";
		
		//参数值对应
		String[] values = new String[2];
		values[0] = "101";
		values[1] = mobile;
		
		// Rows are the service name, the parameter keys and the values, with keys[i] paired with
		// values[i].
		String inputs[][] = new String[3][];
		inputs[0] = names;
		inputs[1] = keys;
		inputs[2] = values;
		new ServiceRequestTask(this, names[0], true, true).execute(inputs);
	}
	  /**验证输入号码，密码，验证码*/
	  private boolean validateInputs(String mobile, String password, String validateCode) {
		// Short-circuit evaluation stops at the first failing check, so only one message is
		// posted.
		return (checkMobile(mobile) && checkPassword(password) 
				&& checkValidateCode(validateCode));
	  }
	  /**联网注册*/
	  private void registerUser(String mobile, String password, String validateCode) {		
		  String[] names = new String[1];
		  names[0] = "UserRegiste";
		  
		  String[] keys = new String[4];
		  keys[0] = "bType";
		  keys[1] = "mobile";
		  keys[2] = "password";
		  keys[3] = "sCode";
		  
		  //参数值对应
		  String[] values = new String[4];
		  values[0] = "101";
		  values[1] = mobile;
		  values[2] = password;
		  values[3] = validateCode;
		  
		  String[][] inputs = new String[3][];
		  inputs[0] = names;
		  inputs[1] = keys;
		  inputs[2] = values;
		  new ServiceRequestTask(this, names[0], true, true).execute(inputs);
	  }  
	  /**倒计时设为60，一秒后发送消息*/
	  private void startCountdown() {
		  // The count is reset to 60 on every successful send, and the first what=1 tick is
		  // delivered one second later.
		  countdown = 60;
		  Message msg ;
		  msg = countdownHandler.obtainMessage(1);
		  countdownHandler.sendMessageDelayed(msg, 1000);
	  }
	  /**检测联系号码*/
	  private boolean checkMobile(String mobile) {
		  // Each of the three checks posts the same prompt. A number passes only if the validator
		  // accepts it, it is non-empty and it is exactly 11 characters long, so a 10-digit entry
		  // is rejected.
		  if (!PhoneNumberValidator.isValidMobile(mobile)) {
			 this.postMessage(this.getString(R.string.page_register_alert_enter_mobile));
			 return false;
		  }
		  if (TextUtils.isEmpty(mobile)) {
			  this.postMessage(this.getString(R.string.page_register_alert_enter_mobile));
			  return false;
		  }
		  if (mobile.length() != 11) {
			  this.postMessage(this.getString(R.string.page_register_alert_enter_mobile));
			  return false;
		  }
		  return true;
	  }
	  /**检测密码*/
	  private boolean checkPassword(String password) {
		  if (TextUtils.isEmpty(password)) {
			  this.postMessage(this.getString(R.string.page_register_alert_enter_password));
			  return false;
		  }
		  // Accepted length is 6 to 20 characters inclusive: 6 and 20 pass, 5 and 21 fail.
		  if (password.length() < 6 || password.length() > 20) {
			  this.postMessage(this.getString(R.string.page_registe_alert_password_restriction));
			  return false;
		  }
		  return true;
	  }
      
	  private boolean checkValidateCode(String validateCode) {
		  if (TextUtils.isEmpty(validateCode)) {
			  this.postMessage(this.getString(R.string.page_input_validateCode_alertMessage_validateCode));
			  return false;
		  }
		  // There is a minimum of 6 characters and no maximum; for example, "12345" fails and
		  // "1234567" passes.
		  if (validateCode.length() < 6) {
			  this.postMessage(this.getString(R.string.page_registe_alertMessage_validateCode));
			  return false;
		  }
		  return true;
	  }
	  /**重置验证码发出按钮*/
	  private void resetValidateButton() {		  
		  // Clears the label and swaps in the get background before a new code is requested.
		  validateCodeButton.setText("");
		  validateCodeButton.setBackgroundResource(R.drawable.get);
		  
	  }
	  private void scheduleRedirect() {
			if (timer != null) {
				// A TimerTask can be scheduled only once, so any earlier task is cancelled and a
				// fresh one is built for each success.
				if (redirectTask != null) {
					redirectTask.cancel();
				}
				redirectTask = new MainRedirectTask(this);
				// The redirect runs 2000 ms after the successful reply, on the timer's background
				// thread.
				timer.schedule(redirectTask, 2000L);
			}
		}
}
