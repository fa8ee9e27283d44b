/*
 * Lets the user log in, share and log out on the Weibo share page. A token string and an
 * expires_in string are kept in private SharedPreferences. onCreate restores them and swaps the
 * login button for the share and logout buttons only when a() on the rebuilt a_2 returns true.
 * WeiboAuthListener writes newly received values through this activity's shared prefsEditor. The
 * share callbacks here close the progress display and report the outcome as toasts.
 */
package com.android.alading.ui.pointexchange;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Button;

import com.android.alading.R;
import com.android.alading.state.GlobalState;
import com.android.alading.ui.common.BaseActivity;
import com.b.a.a.a_2;
import com.b.a.a.b_2;

/**
 * 分享微博页面
 *
 */
public class WeiboActivity extends BaseActivity implements
		com.b.a.a.b.h {

	protected String tag = "WeiboActivity";
	
	/**
	 * Rebuilt from the stored strings by restoreSession, login and WeiboAuthListener. It stays
	 * null when no stored pair has been found, and shareMessage passes it on as it is.
	 */
	public a_2 accessToken;

	private SharedPreferences prefs;

	/** 保存认证信息的对象 */
	SharedPreferences.Editor prefsEditor;

	/** 微博分享按钮 */
	private Button shareButton;

	/** 登录微博按钮 */
	private Button loginButton;

	/** 注销微博帐户按钮 */
	private Button logoutButton;

	private b_2 ssoHandler;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Set the content view.
		setContentView(R.layout.activity_weibo);
		
		// Call super.
		super.onCreate(savedInstanceState);
		initButtons();
		// 恢复应用退出前保存的用户认证信息
		restoreSession();
	}
	
	/**
	 * Find the buttons and register click listeners on them.
	 */
	private void initButtons() {
		// The share button.
		shareButton = (Button) findViewById(R.id.weibo_share_message);
		shareButton.setOnClickListener(this);
		
		// The login button.
		loginButton = (Button) findViewById(R.id.weibo_login);
		loginButton.setOnClickListener(this);
		
		// The log out button.
		logoutButton = (Button) findViewById(R.id.weibo_log_out);
		logoutButton.setOnClickListener(this);
	}
	
	/**
	 * 显示登录微博后的按钮，并将登录按钮隐藏
	 */
	final void showLoggedInButtons() {
		// 隐藏“登录微博”按钮
		loginButton.setVisibility(View.INVISIBLE);
		shareButton.setVisibility(View.VISIBLE);
		logoutButton.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 恢复应用退出前所保存的用户认证信息
	 */
	private void restoreSession() {
		// 读取用户之前保存的认证信息
		prefs = this.getSharedPreferences("crazyit", Context.MODE_PRIVATE);
		// onCreate always creates prefsEditor here, so logout and WeiboAuthListener have an editor
		// to write through. login later replaces it with a fresh editor on the same preferences.
		prefsEditor = prefs.edit();
		String token = prefs.getString("access_token", null);
		String expiresIn = prefs.getString("expires_in", null);
		// Both strings must be present. If either is missing, accessToken is left as it was and
		// the buttons keep their layout visibility.
		if (token != null && expiresIn != null) {
			accessToken = new a_2(token, expiresIn);
			if (accessToken.a()) {
				// 显示登录成功后的按钮
				showLoggedInButtons();
			}
		}
	}
	
	/**
	 * 执行用户登录
	 */
	private void login() {
		prefs = this.getSharedPreferences("crazyit", Context.MODE_PRIVATE);
		prefsEditor = prefs.edit();
		String token = prefs.getString("access_token", null);
		String expiresIn = prefs.getString("expires_in", null);
		if (token != null && expiresIn != null) {
			accessToken = new a_2(token, expiresIn);
			// A stored pair whose a() returns false starts the handler flow again, exactly as when
			// no pair is stored. Only a true result jumps straight to the logged-in buttons.
			if (!accessToken.a()) {
				ssoHandler = b_2.a(
						"YOUR_WEIBO_APP_KEY",
						"http://www.sina.com");
				ssoHandler.a(this, new WeiboAuthListener(this));
			} else {
				// 显示登录成功后的按钮
				showLoggedInButtons();
			}
		} else {
			ssoHandler = b_2.a(
					"YOUR_WEIBO_APP_KEY",
					"http://www.sina.com");
			ssoHandler.a(this, new WeiboAuthListener(this));
		}
	}
	
	/**
	 * 执行分享信息
	 */
	private void shareMessage() {
		showProgress("");
		com.b.a.a.a.a statusApi = new com.b.a.a.a.a(accessToken);
		// TextUtils.isEmpty treats null and empty alike, and either case picks the text-only call
		// of statusApi.a.
		if (!TextUtils.isEmpty(GlobalState.accountInfo.getShareImagePath())) {
			statusApi.a(GlobalState.accountInfo.getShareText(),
					GlobalState.accountInfo.getShareImagePath(), "", "", this);
		} else {
			statusApi.a(GlobalState.accountInfo.getShareText(), "", "", this);
		}
	}
	
	/**
	 * 实现注销当前用户的操作
	 */
	private void logout() {

		// Clearing and committing drops both stored strings, so the next restoreSession finds no
		// pair. The cookies are then removed and the activity finishes.
		prefsEditor.clear();
		// 将prefsEditor中的数据保存到SharedPreferences里
		prefsEditor.commit();
		// 移除SharedPreferences对象中key为crazyit的数据
		prefsEditor.remove("crazyit").clear();
		// 清除所有Cookie
		CookieSyncManager syncManager = CookieSyncManager
				.createInstance(getApplicationContext());
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.removeAllCookie();
		// 关闭当前Activity
		finish();
	}

	@Override
	public void a(com.b.a.a.i e) {
		// This closes the progress display that shareMessage opened. The toast goes through
		// runOnUiThread so that it appears on the UI thread whichever thread makes the call.
		dismissProgress();
		System.out.println(e);
		runOnUiThread(new ShareFailureToast(this));
	}

	@Override
	public void c(String response) {
		dismissProgress();
		// This is the success counterpart of a(). It closes the same progress display and posts
		// ShareSuccessToast.
		runOnUiThread(new ShareSuccessToast(this));
	}

	/**
	 * Handle click events of some views.
	 */
	@Override
	public void onClick(View view) {
		// Call super.
		super.onClick(view);
		
		// super.onClick has already run. The three ids registered in initButtons are handled here,
		// and any other id does nothing further.
		switch (view.getId()) {
		case R.id.weibo_share_message:
			shareMessage();
			break;
		case R.id.weibo_log_out:
			logout();
			break;
		case R.id.weibo_login:
			login();
			break;
		default:
			break;
		}
	}
}
