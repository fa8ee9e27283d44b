/*
 * Keeps the registration page's agreed flag in step with the agreement checkbox: each check change
 * writes true when the box is ticked and false when it is cleared, so the flag always holds the
 * box's latest state.
 */
package com.android.alading.ui.common;

import android.widget.CompoundButton;

/**
 * {@link CompoundButton.OnCheckedChangeListener}: 同意用户使用协议选择框动作监听
 * 
 */
class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {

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
	CheckChangeListener(final RegisteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			activity.agreed = true;
		} else {
			activity.agreed = false;
		}
	}
}
