/*
 * Pop-up share screen. onCreate asks the backend for share content through AppWeiboShare with no
 * parameters, and onTaskResult stores the returned text and url in GlobalState.accountInfo. Each
 * button opens one route for that text: the Weibo screen, an SMS composer or an email chooser. The
 * activity then closes itself.
 */
package com.android.alading.ui.common;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.android.alading.R;
import com.android.alading.state.GlobalState;
import com.android.alading.ui.pointexchange.WeiboActivity;

import java.util.List;

public class ShareMessageActivity extends BaseActivity {
	
	protected String tag = "ShareMessageActivity";
	/**取得分享内容*/
	private void requestShareContent() {
		String[] names = new String[1];
		names[0] = "AppWeiboShare";
		
		String[] keys = new String[0];
		String[] values = new String[0];
		
		String[][] inputs = new String[3][];
		inputs[0] = names;
		inputs[1] = keys;
		inputs[2] = values;
		new ServiceRequestTask(this, names[0], false, false).execute(inputs);
	}
	/**取得分享内容*/
	@Override
	protected void onTaskResult(String taskName, Object result) {
	  // On "0000", element 1 is the share text and element 2 the share url. A failed status also
	  // closes the screen, while an empty reply only posts a message.
	  super.onTaskResult(taskName, result);
	  List list = (List)result;
	  if (list.size() > 0) {
		  if (checkResponse(list.get(0), "0000", false)) {
			  GlobalState.accountInfo.setShareText(list.get(1).toString());
			  GlobalState.accountInfo.setShareUrl(list.get(2).toString());
			  
		  } else {
			  this.postMessage(this.getString(R.string.backend_no_result));
			  this.finish();
		  }
	  } else {
		  this.postMessage(this.getString(R.string.backend_no_result));
	  }
	}
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		  case R.id.btn_sina_weibo_message:
			  intent.setClass(this, WeiboActivity.class);
			  startActivity(intent);
			  break;
		  case R.id.btn_sms_message:
			  intent.setAction(Intent.ACTION_SENDTO);
			  // "smsto:" without a number opens the SMS composer with no recipient and the share
			  // text prefilled through sms_body.
			  intent.setData(Uri.parse("smsto:"));			   
			  intent.putExtra("sms_body", GlobalState.accountInfo.getShareText());    
			  startActivity(intent);
			  break;
		  case R.id.btn_mail_message:
			  // The mail route wraps the send intent in a chooser, with a fixed subject and the
			  // share text as the body.
			  intent.setAction(Intent.ACTION_SEND);
			  intent.setType("plain/text");
			  intent.putExtra(Intent.EXTRA_EMAIL, "");
			  intent.putExtra(Intent.EXTRA_SUBJECT, this.getString(R.string.mail_message_subject));
			  intent.putExtra(Intent.EXTRA_TEXT, GlobalState.accountInfo.getShareText());
			  startActivity(Intent.createChooser(intent, "Choose Email Client"));
			  break;    	
		}
		// finish runs after every click routed here, including the cancel button, which matches no
		// case and so just closes the screen.
		finish();
	}
	
	  private Button weiboButton;
	  
	  private Button smsButton;
	  
	  private Button mailButton;
	  
	  private Button cancelButton;
	  
	  private LinearLayout popLayout; 
	  
	  @Override
	  public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.alert_dialog);
	    
	    // The request goes out before any button is bound, so a button pressed before the reply
	    // arrives uses whatever share text GlobalState already held.
	    requestShareContent();
	    
	    weiboButton = (Button)findViewById(R.id.btn_sina_weibo_message);
	    smsButton = (Button)findViewById(R.id.btn_sms_message);
	    mailButton = (Button)findViewById(R.id.btn_mail_message);
	    cancelButton = (Button)findViewById(R.id.btn_cancel);
	    
	    popLayout = (LinearLayout)findViewById(R.id.pop_layout);
	    popLayout.setOnClickListener(new CloseTipClickListener(this));
	    
	    cancelButton.setOnClickListener(this);
	    weiboButton.setOnClickListener(this);    
	    smsButton.setOnClickListener(this);
	    mailButton.setOnClickListener(this);
	    
	  }
	  
	  @Override
	  public boolean onTouchEvent(MotionEvent event) {
	    // Any touch not consumed by a child view closes the activity and is reported as handled.
	    this.finish();
	    return true;
	  }
}
