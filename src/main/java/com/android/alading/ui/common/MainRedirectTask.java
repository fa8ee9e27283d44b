/*
 * Sends the registration page on to MainActivity when a Timer fires this task, reusing the
 * activity's own intent so its extras reach the main page.
 */
package com.android.alading.ui.common;

import android.content.Intent;

import java.util.TimerTask;

/**
 * {@link TimerTask}: 用于跳转到主页
 * 
 */
class MainRedirectTask extends TimerTask {

	/**
	 * 持有引用的宿主类
	 */
	private final RegisteActivity activity;

	/**
	 * 默认构造方法
	 * 
	 * @param activity
	 *            持有引用的宿主类
	 */
	MainRedirectTask(final RegisteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Intent intent = activity.getIntent();
		intent.setClass(activity, MainActivity.class);
		activity.startActivity(intent);
	}
}
