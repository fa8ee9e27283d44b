/*
 * Entry screen that starts the background AladingService when the global app status is still
 * NO_STATE, then posts a StartRunnable to run 2000 ms later on this activity's main-thread
 * handler.
 */
package com.android.alading.ui.common;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.android.alading.R;
import com.android.alading.server.AladingService;
import com.android.alading.state.AppStatus;
import com.android.alading.state.GlobalState;
import com.android.alading.util.Logger;

public class AladingActivity extends BaseActivity {

	protected String tag = "AladingActivity";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Layout first, so the initViews call made by super.onCreate can find its views.
		setContentView(R.layout.activity_alading);
		super.onCreate(savedInstanceState);

		// Skips starting the service again once the app status has left NO_STATE.
		if (GlobalState.appStatus == AppStatus.NO_STATE) {
			Logger.info(tag, "begin to start alading service");
			startAladingService();
		}

		new Handler().postDelayed(new StartRunnable(this), 2000);
	}

	private void startAladingService() {
        Intent service = new Intent();
        service.setClass(this, AladingService.class);
        // The explicit class plus package scopes the start request to this app's own service.
        service.setPackage("com.android.alading");
        startService(service);
	}

}
