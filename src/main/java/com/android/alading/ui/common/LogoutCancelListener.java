/*
 * Cancel button of the logout prompt: it closes the dialog, leaving the app running and the
 * session untouched.
 */
package com.android.alading.ui.common;

import android.content.DialogInterface;

class LogoutCancelListener implements DialogInterface.OnClickListener {
	
	final MainActivity activity;
	
	LogoutCancelListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
