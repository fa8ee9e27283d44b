/*
 * Button handler for postponing an update: it closes the dialog and starts no download.
 */
package com.android.alading.ui.common;

import android.content.DialogInterface;

class UpdateLaterListener implements DialogInterface.OnClickListener {
	
	final BaseActivity activity;
	
	UpdateLaterListener(BaseActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
