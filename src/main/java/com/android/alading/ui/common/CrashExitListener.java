/*
 * Handles the crash prompt's confirm button by dismissing the dialog and then killing the app's
 * own process, which ends every activity in it.
 */
package com.android.alading.ui.common;

import android.content.DialogInterface;

class CrashExitListener implements DialogInterface.OnClickListener {
	
	final CrashDialogThread dialogThread;
	
	CrashExitListener(CrashDialogThread dialogThread) {
		this.dialogThread = dialogThread;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
