/*
 * Opens the result page for a tapped exchange record, passing its raw data, the matching service
 * and a marker showing that the request came from the record query.
 */
package com.android.alading.ui.pointexchange;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.android.alading.model.ExchangeRecord;
import com.android.alading.util.Logger;
import com.android.alading.view.RefreshableView;

class RecordItemClickListener  implements AdapterView.OnItemClickListener{
	final QueryExchangeRecodeActivity activity;

	RecordItemClickListener(QueryExchangeRecodeActivity activity){
		this.activity = activity;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position,
			long id) {
		// Taps do nothing in edit mode, where rows show delete buttons, or while the refresh view
		// is in any state other than DONE.
		if(!activity.editMode){
			if(activity.refreshView.getCurrentState()==RefreshableView.DONE){
				Logger.debug(activity.tag, "position: "+position);
				// The record is read through the list's own adapter, so position indexes the same
				// list that was displayed.
				ExchangeRecordAdapter adapter = (ExchangeRecordAdapter)parent.getAdapter();
				ExchangeRecord record = (ExchangeRecord) adapter.getItem(position);
				Intent intent = new Intent();
				Logger.debug(activity.tag, "service==null: "+(activity.serviceInfo==null));
				// The record's channel names its menu service, which the result page reads.
				activity.serviceInfo = activity.serverClient.findService(record.type);
				Logger.debug(activity.tag, "order Infro: "+record.getRawData());
				intent.putExtra("service", activity.serviceInfo);
				intent.putExtra("orderInfo", record.getRawData());
				intent.putExtra("from", "queryexchange");
				intent.setClass(activity, PointResultActivity.class);
				activity.startActivity(intent);
			}
		}
	}

}
