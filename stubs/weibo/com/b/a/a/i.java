/*
 * Stand-in for the Sina Weibo SDK's class com.b.a.a.i (a Weibo exception), so that
 * WeiboActivity runs under tests and tries. Not the real SDK; it contacts no server.
 */
package com.b.a.a;

public class i extends Exception {
	private static final long serialVersionUID = 1L;

	public i(String message) {
		super(message);
	}
}
