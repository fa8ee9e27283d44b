/*
 * Maps the app's four log levels onto android.util.Log priorities, each taking a tag and a
 * message.
 */
package com.android.alading.util;

import android.util.Log;

/**
 * Log levels of the app over android.util.Log.
 */
public class Logger {
	public static void debug(String tag, String message) {
		Log.d(tag, message);
	}

	public static void info(String tag, String message) {
		Log.i(tag, message);
	}

	public static void warn(String tag, String message) {
		Log.w(tag, message);
	}

	/**
	 * log writes at verbose, the lowest priority.
	 */
	public static void log(String tag, String message) {
		Log.v(tag, message);
	}
}
