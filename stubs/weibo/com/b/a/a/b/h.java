/*
 * Stand-in for the Sina Weibo SDK's interface com.b.a.a.b.h (the request listener), so that
 * WeiboActivity runs under tests and tries. Not the real SDK; it contacts no server.
 */
package com.b.a.a.b;

import com.b.a.a.i;

public interface h {
	/** The request succeeded with this response. */
	void c(String response);

	/** The request failed. */
	void a(i e);
}
