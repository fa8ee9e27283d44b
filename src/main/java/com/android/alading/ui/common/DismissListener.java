/*
 * Generic dialog button handler whose click just closes the dialog and changes nothing in the
 * activity.
 */
package com.android.alading.ui.common;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnClickListener {
	
	final BaseActivity activity;
	
	DismissListener(BaseActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
