/*
 * Timer task that opens the login screen by reusing the activity's current intent, so its extras
 * carry over and only the target class changes.
 */
package com.android.alading.ui.pointexchange;

import android.content.Intent;

import com.android.alading.ui.common.LoginActivity;

import java.util.TimerTask;

class LoginRedirectTask extends TimerTask{
	final SetNewPasswordActivity activity;

	LoginRedirectTask(SetNewPasswordActivity activity){
		this.activity = activity;
	}

	@Override
	public void run() {
		Intent intent = activity.getIntent();
		intent.setClass(activity, LoginActivity.class);
		activity.startActivity(intent);
	}

}
