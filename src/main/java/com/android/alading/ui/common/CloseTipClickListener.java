/*
 * Shows a short toast with the how_to_close_tip string whenever the view it is attached to is
 * clicked, building the toast from the host share page's application context.
 */
package com.android.alading.ui.common;

import android.view.View;
import android.widget.Toast;

import com.android.alading.R;

/**
 * {@link View.OnClickListener}: 点击时提示如何关闭
 * 
 */
class CloseTipClickListener implements View.OnClickListener {

	/**
	 * 持有引用的宿主类
	 */
	private final ShareMessageActivity activity;

	/**
	 * 默认构造方法
	 * 
	 * @param activity
	 *            持有引用的宿主类
	 */
	CloseTipClickListener(final ShareMessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Toast.makeText(activity.getApplicationContext(),
				activity.getString(R.string.how_to_close_tip),
				Toast.LENGTH_SHORT).show();
	}
}
