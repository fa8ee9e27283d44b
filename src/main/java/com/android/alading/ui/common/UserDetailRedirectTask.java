/*
 * Timer task that retargets the password screen's own intent to UserDetailInfoActivity, so that
 * intent's extras carry over when the detail screen opens.
 */
package com.android.alading.ui.common;

import android.content.Intent;

import java.util.TimerTask;

/**修改成功的界面*/
class UserDetailRedirectTask extends TimerTask {
	
	final ChangePasswordActivity activity;
	
	UserDetailRedirectTask(ChangePasswordActivity activity) {
		this.activity = activity;
	}
	/**显示用户登录信息界面*/
	@Override
	public void run() {
		Intent intent = activity.getIntent();
    	intent.setClass(activity, UserDetailInfoActivity.class);
    	activity.startActivity(intent);
	}
}
