/*
 * Stand-in for the Sina Weibo SDK's interface com.b.a.a.d (the sign-in listener), so that
 * WeiboActivity runs under tests and tries. Not the real SDK; it contacts no server.
 */
package com.b.a.a;

import android.os.Bundle;

public interface d {
	/** Sign-in cancelled. */
	void a();

	/** Signed in; values hold "access_token" and "expires_in". */
	void a(Bundle values);

	/** Sign-in error. */
	void a(h e);

	/** Sign-in failed with an exception. */
	void a(i e);
}
