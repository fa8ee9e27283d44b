package com.android.alading.ui.common;

import android.content.DialogInterface;

import com.android.alading.server.UpdateManager;

class UpdateNowListener2 implements DialogInterface.OnClickListener {

	final MoreFunctionActivity activity;
	
	private final String key;
	
	UpdateNowListener2(MoreFunctionActivity activity, String key) {
		this.activity = activity;
		this.key = key;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// key is the download address taken from field 3 of the update response.
		UpdateManager.getInstance(activity).showUpdateNotification(key);
	}
}
