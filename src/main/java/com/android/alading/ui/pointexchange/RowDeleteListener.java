/*
 * Click handler for a row's delete button that forwards its fixed row position to the adapter's
 * delete listener, and does nothing when none is registered.
 */
package com.android.alading.ui.pointexchange;

import android.view.View;

import com.android.alading.util.Logger;

class RowDeleteListener implements View.OnClickListener{
	final ExchangeRecordAdapter adapter;
	private final int position;

	RowDeleteListener(ExchangeRecordAdapter adapter,int position){
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		Logger.debug(adapter.logTag, "click position: "+position);
		if (adapter.deleteListener != null) {
			adapter.deleteListener.onDeleteClick(position);
		}

	}

}
