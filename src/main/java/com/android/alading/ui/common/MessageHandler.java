/*
 * Handles messages for a BaseActivity by their what value: 0 dismisses the activity's progress
 * dialog if one exists, and 1 shows msg.obj as a short centered toast.
 */
package com.android.alading.ui.common;

import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.widget.Toast;

/**消息处理*/
class MessageHandler extends Handler {
	
	final BaseActivity activity;
	
	MessageHandler(BaseActivity activity) {
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message msg) {
		//Handle message based on its type.  
		switch (msg.what) {
		  case 0:
			if (activity.progressDialog != null) {
			 activity.progressDialog.dismiss();
			}
			break;
	      case 1:
	    	String message = (String)msg.obj;
			Toast toast = Toast.makeText(activity, message, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER_VERTICAL|Gravity.CENTER_HORIZONTAL, 0, 0);
		    toast.show();
		    break;
		}
		// Any other what value matches no case and is passed only to the base Handler.
		super.handleMessage(msg);
	}
}
