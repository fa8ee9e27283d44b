/*
 * WeiboActivity.login passes this listener to ssoHandler.a. Three of its callbacks only show a
 * long toast. a(Bundle) stores the returned access_token and expires_in strings and rebuilds the
 * activity's accessToken.
 */
package com.android.alading.ui.pointexchange;

import android.os.Bundle;
import android.widget.Toast;

import com.b.a.a.a_2;

class WeiboAuthListener implements com.b.a.a.d {
	final WeiboActivity activity;
	
	/**
	 * Constructor.
	 * 
	 * @param activity Host activity.
	 */
	WeiboAuthListener(WeiboActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void a() {
		// 显示用户取消认证的Toast提示
		Toast.makeText(activity.getApplicationContext(), "Auth cancel",
				Toast.LENGTH_LONG).show();
	}

	@Override
	public void a(Bundle values) {
		// 从Bundle中解析Token
		String token = values.getString("access_token");
		String expiresIn = values.getString("expires_in");
		// This writes through the editor that restoreSession or login created. The commit is what
		// lets restoreSession find the pair on the next onCreate.
		activity.prefsEditor.putString("access_token", token);
		activity.prefsEditor.putString("expires_in", expiresIn);
		// 将prefsEditor中的数据保存到SharedPreferences里
		activity.prefsEditor.commit();
		// 利用取出的Token创建访问令牌对象
		activity.accessToken = new a_2(token, expiresIn);
		// 判断Token是否有效
		if (activity.accessToken.a()) {
			// 显示登录成功后的按钮
			activity.showLoggedInButtons();
		}
	}

	@Override
	public void a(com.b.a.a.h e) {
		// 显示认证出现错误的Toast提示
		Toast.makeText(activity.getApplicationContext(),
				"Auth error : " + e.getMessage(), Toast.LENGTH_LONG).show();
	}

	@Override
	public void a(com.b.a.a.i e) {
		// 显示认证发生异常的Toast提示
		Toast.makeText(activity.getApplicationContext(),
				"Auth exception : " + e.getMessage(), Toast.LENGTH_LONG).show();
	}
}
