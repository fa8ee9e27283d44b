/*
 * Dialog button handler that deletes one exchange order: it removes the record from the local
 * store and from the activity's list, asks the server to delete it by order code, then refreshes
 * the list.
 */
package com.android.alading.ui.pointexchange;

import android.content.DialogInterface;

import com.android.alading.model.ExchangeRecord;
import com.android.alading.ui.common.ServiceRequestTask;

class DeleteOrderListener implements DialogInterface.OnClickListener{
	final QueryExchangeRecodeActivity activity;
	private final int position;


	DeleteOrderListener(QueryExchangeRecodeActivity activity,int position){
		this.activity = activity;
		this.position = position;
	}

	@Override
	public void onClick(DialogInterface dialog, int arg1) {
		dialog.dismiss();
		// The record is read before removal because its code is needed for both deletions, and
		// position must still index the same record in records.
		ExchangeRecord record = (ExchangeRecord) activity.records.get(position);
		activity.serverClient.deleteOrder(record.getCode());
		activity.records.remove(position);
		String[] functionData = { "IntegralOrderDel" };
		String[] paramName = { "ordernumber" };
		String[] paramValue = { record.getCode() };
		new ServiceRequestTask(activity, functionData[0], true, true)
				.execute(new String[][] { functionData, paramName, paramValue });
		activity.recordAdapter.notifyDataSetChanged();
	}

}
