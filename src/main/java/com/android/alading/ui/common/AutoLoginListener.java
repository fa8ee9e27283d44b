/*
 * Copies each change of the check box into the login screen's autoLogin flag, so the flag follows
 * the box after every toggle.
 */
package com.android.alading.ui.common;

import android.widget.CompoundButton;

class AutoLoginListener implements CompoundButton.OnCheckedChangeListener {
	
	final LoginActivity activity;
	
	AutoLoginListener(LoginActivity activity) {
		this.activity = activity;
	}
	/**改变后更新自动登录*/
	@Override
	public void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		activity.autoLogin = isChecked;				
	}
}
