/*
 * Stand-in for the Sina Weibo SDK's class com.b.a.a.h (a Weibo error), so that
 * WeiboActivity runs under tests and tries. Not the real SDK; it contacts no server.
 */
package com.b.a.a;

public class h extends Exception {
	private static final long serialVersionUID = 1L;

	public h(String message) {
		super(message);
	}
}
