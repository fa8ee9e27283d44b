/*
 * Handles uncaught exceptions for an activity: it logs the exception and its full stack trace
 * under the activity's logTag, then starts CrashDialogThread to show the crash prompt.
 */
package com.android.alading.ui.common;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

/**异常捕捉*/
class CrashHandler implements Thread.UncaughtExceptionHandler {
	
	final BaseActivity activity;
	
	CrashHandler(BaseActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void uncaughtException(Thread t, Throwable e) {
		
		// The stack trace is captured into a string so the whole trace goes out in a single Log.e
		// entry.
		StringWriter sw = new StringWriter();
		e.printStackTrace(new PrintWriter(sw));
		String str = sw.toString();
		Log.e(activity.logTag, "_____" + e.toString() + " " + str);
		Log.d(activity.logTag, String.valueOf(e.getLocalizedMessage()));
		
		System.out.println("uncaughtException");
	    
		
		CrashDialogThread dialogThread = new CrashDialogThread(this);
		dialogThread.start();
	}
}
