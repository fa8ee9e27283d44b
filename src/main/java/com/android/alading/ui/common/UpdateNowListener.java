package com.android.alading.ui.common;

import android.content.DialogInterface;

import com.android.alading.server.UpdateManager;

class UpdateNowListener implements DialogInterface.OnClickListener {
	
	final BaseActivity activity;
	
	private final String url;
	
	UpdateNowListener(BaseActivity activity, String url) {
		this.activity = activity;
		this.url = url;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// The dialog is dismissed first, then the url goes unchanged to UpdateManager.
		UpdateManager.getInstance(activity).showUpdateNotification(url);
	}
}
