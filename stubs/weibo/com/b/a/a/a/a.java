/*
 * Stand-in for the Sina Weibo SDK's class com.b.a.a.a.a (the status API), so that
 * WeiboActivity runs under tests and tries. Not the real SDK; it contacts no server.
 */
package com.b.a.a.a;

import com.b.a.a.a_2;
import com.b.a.a.b.h;
import com.b.a.a.i;

import java.io.File;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Posts statuses on behalf of a token. Nothing is sent: a post is answered at once, on the
 * calling thread, with a made-up response.
 */
public class a {
	private static final AtomicLong nextId = new AtomicLong(1);

	private final a_2 token;

	public a(a_2 token) {
		this.token = token;
	}

	/**
	 * Posts a text status.
	 */
	public void a(String text, String lat, String lon, h listener) {
		if (token == null || !token.a()) {
			listener.a(new i("invalid or expired access token"));
		} else if (text == null || text.isEmpty()) {
			listener.a(new i("status text is empty"));
		} else {
			listener.c(response(text));
		}
	}

	/**
	 * Posts a text status with an image file.
	 */
	public void a(String text, String imagePath, String lat, String lon, h listener) {
		if (imagePath == null || !new File(imagePath).isFile()) {
			listener.a(new i("image file not found: " + imagePath));
		} else {
			a(text, lat, lon, listener);
		}
	}

	private static String response(String text) {
		String escaped = text.replace("\\", "\\\\").replace("\"", "\\\"")
				.replace("\n", "\\n").replace("\r", "\\r");
		return "{\"id\":" + nextId.getAndIncrement() + ",\"text\":\"" + escaped + "\"}";
	}
}
