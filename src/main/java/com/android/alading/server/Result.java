/*
 * Carries an integer result code, read through getCode, and a retry count that starts at zero.
 */
package com.android.alading.server;

public class Result {
	protected int code;
	
	protected int retries = 0;
	
	public int getCode() {
		return code;
	}
	
	public Result() {}
}
