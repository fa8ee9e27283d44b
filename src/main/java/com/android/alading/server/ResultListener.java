package com.android.alading.server;

/**
 * Callback that receives a message code together with its Result.
 */
public interface ResultListener {
	void onResult(int messageCode, Result result);
}
