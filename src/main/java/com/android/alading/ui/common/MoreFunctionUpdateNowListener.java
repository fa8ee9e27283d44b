package com.android.alading.ui.common;

import android.content.DialogInterface;

import com.android.alading.server.UpdateManager;

class MoreFunctionUpdateNowListener implements DialogInterface.OnClickListener {

	final MoreFunctionActivity activity;
	
	private final String url;
	
	MoreFunctionUpdateNowListener(MoreFunctionActivity activity, String url) {
		this.activity = activity;
		this.url = url;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// url is the download address taken from field 3 of the update response.
		UpdateManager.getInstance(activity).showUpdateNotification(url);
	}
}
