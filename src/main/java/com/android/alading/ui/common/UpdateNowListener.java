package com.android.alading.ui.common;

import android.content.DialogInterface;

import com.android.alading.server.UpdateManager;

class UpdateNowListener implements DialogInterface.OnClickListener {
	
	final MainActivity activity;
	
	private final String key;
	
	UpdateNowListener(MainActivity activity, String key) {
		this.activity = activity;
		this.key = key;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// The dialog is dismissed first, then the key goes unchanged to UpdateManager.
		UpdateManager.getInstance(activity).showUpdateNotification(key);
	}
}
