package com.android.alading.ui.common;

import android.content.DialogInterface;

class MoreFunctionUpdateLaterListener implements DialogInterface.OnClickListener {
	
	final MoreFunctionActivity activity;
	
	MoreFunctionUpdateLaterListener(MoreFunctionActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Only closes the dialog and records nothing, so a later check prompts again.
		dialog.dismiss();
	}
}
