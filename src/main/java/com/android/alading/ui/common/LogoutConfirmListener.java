/*
 * Confirm button of the logout prompt: it closes the dialog, then kills the app's own process, so
 * confirming ends the whole app.
 */
package com.android.alading.ui.common;

import android.content.DialogInterface;

class LogoutConfirmListener implements DialogInterface.OnClickListener {
	
	final MainActivity activity;
	
	LogoutConfirmListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
