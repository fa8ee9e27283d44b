/*
 * Shows the crash prompt on a separate thread; the prompt's only button, handled by
 * CrashExitListener, ends the process.
 */
package com.android.alading.ui.common;

import android.app.AlertDialog;
import android.os.Looper;

import com.android.alading.R;

class CrashDialogThread extends Thread {
	
	final CrashHandler handler;
	
	CrashDialogThread(CrashHandler handler) {
		this.handler = handler;
	}
	
	@Override
	public void run() {
		// A new thread has no message loop, so it is prepared before the dialog is built and loop
		// runs after show, letting the dialog appear and receive the click.
		Looper.prepare();
		AlertDialog.Builder builder = new AlertDialog.Builder(handler.activity);
		builder.setMessage(handler.activity.getString(R.string.alading_crash));
		builder.setTitle(handler.activity.getString(R.string.general_prompt));
		builder.setNegativeButton(handler.activity.getString(R.string.general_confirm),
		new CrashExitListener(this));
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
		Looper.loop();
	}
}
