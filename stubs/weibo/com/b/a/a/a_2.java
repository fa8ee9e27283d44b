/*
 * Stand-in for the Sina Weibo SDK's class com.b.a.a.a_2 (the access token), so that
 * WeiboActivity runs under tests and tries. Not the real SDK; it contacts no server.
 */
package com.b.a.a;

/**
 * An access token with a lifetime in seconds, counted from when this object was made.
 */
public class a_2 {
	private final String token;
	private final long expiresInSeconds;
	private final long createdAt = System.currentTimeMillis();

	public a_2(String token, String expiresIn) {
		this.token = token;
		long seconds;
		try {
			seconds = Long.parseLong(expiresIn == null ? "" : expiresIn.trim());
		} catch (NumberFormatException e) {
			seconds = 0;
		}
		this.expiresInSeconds = seconds;
	}

	/**
	 * Whether the token is non-empty and its lifetime has not run out.
	 */
	public boolean a() {
		if (token == null || token.isEmpty() || expiresInSeconds <= 0) {
			return false;
		}
		return (System.currentTimeMillis() - createdAt) / 1000 < expiresInSeconds;
	}
}
