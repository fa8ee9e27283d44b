package com.android.alading.ui.pointexchange;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.android.alading.model.ExchangeRecord;
import com.android.alading.model.ItemTree;
import com.android.alading.util.Logger;

/**
 * Opens the result screen for a tapped record, only outside edit mode and only when the pull-down
 * list is idle.
 */
class RecordItemClickListener  implements AdapterView.OnItemClickListener{
	final QueryExchangeRecodeActivity activity;

	RecordItemClickListener(QueryExchangeRecodeActivity activity){
		this.activity = activity;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int arg2,
			long arg3) {
		ItemTree service;
		if(!activity.editMode){
			// state 3: the pull-down list is not refreshing
			if(activity.refreshView.getCurrentState()==3){
				Logger.debug(activity.tag, "arg2: "+arg2);
				ExchangeRecordAdapter adapter = (ExchangeRecordAdapter)parent.getAdapter();
				ExchangeRecord record = (ExchangeRecord) adapter.getItem(arg2);
				Intent intent = new Intent();
				Logger.debug(activity.tag, "service==null: "+(activity.serviceInfo==null));
				// The record's channel names its menu service, which the result page reads.
				service = new ItemTree();
				service = activity.serverClient.findService(record.type);
					activity.serviceInfo = service;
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
