/*
 * Opens MainActivity and finishes the launching AladingActivity, so Back does not return to it.
 */
package com.android.alading.ui.common;

import android.content.Intent;

class StartRunnable implements Runnable {
	/**当前阿拉丁*/
	final AladingActivity activity;
	
	StartRunnable(AladingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.startActivity(new Intent(
				activity.getApplication(), MainActivity.class));
		activity.finish();
	}
}
