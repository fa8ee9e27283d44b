/*
 * Stand-in for the Sina Weibo SDK's class com.b.a.a.b_2 (the sign-in handler), so that
 * WeiboActivity runs under tests and tries. Not the real SDK; it contacts no server.
 */
package com.b.a.a;

import android.content.Context;
import android.os.Bundle;

import java.util.UUID;

/**
 * Signs in at once with a token made on the spot.
 */
public class b_2 {
	private final String appKey;
	private final String redirectUrl;

	private b_2(String appKey, String redirectUrl) {
		this.appKey = appKey;
		this.redirectUrl = redirectUrl;
	}

	public static b_2 a(String appKey, String redirectUrl) {
		return new b_2(appKey, redirectUrl);
	}

	/**
	 * Answers the listener on the calling thread: a Bundle with "access_token" and
	 * "expires_in", or an error when the app key or redirect URL is empty.
	 */
	public void a(Context context, d listener) {
		if (appKey == null || appKey.isEmpty() || redirectUrl == null || redirectUrl.isEmpty()) {
			listener.a(new h("app key and redirect URL are required"));
			return;
		}
		Bundle values = new Bundle();
		values.putString("access_token", UUID.randomUUID().toString().replace("-", ""));
		values.putString("expires_in", "86400");
		listener.a(values);
	}
}
