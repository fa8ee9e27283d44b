/*
 * Dialog button handler that closes the dialog it is attached to and takes no other action.
 */
package com.android.alading.ui.pointexchange;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener{
	final QueryExchangeRecodeActivity activity;

	DismissDialogListener(QueryExchangeRecodeActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int arg1) {
		dialog.dismiss();

	}

}
