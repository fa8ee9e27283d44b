/*
 * Replaces the locally stored orders of one exchange status with a fresh list. It first deletes
 * the old orders, by status alone in main mode or by status and partner name otherwise. It then
 * stamps each record with the status and saves it.
 */
package com.android.alading.ui.pointexchange;

import com.android.alading.model.ExchangeRecord;
import com.android.alading.state.GlobalState;

import java.util.List;

class RecordSaveThread extends Thread {
	final QueryExchangeRecodeActivity activity;
	private final int exchangeType;
	private final List records;

	RecordSaveThread(QueryExchangeRecodeActivity activity, int exchangeType, List records){
		this.activity = activity;
		this.exchangeType = exchangeType;
		this.records = records;
	}

	@Override
    public void run() {
		String partnerName = null;
		// Partner name is looked up only for a non-empty partner id; otherwise
		// deleteOrdersByStatusAndType below receives null.
		if(activity.partnerId!=null&&!activity.partnerId.equals("")){
			partnerName = activity.serverClient.channelCodeToName(activity.partnerId);
		}
		// partnerMode must be non-null, since equals is called on it here and again inside the
		// loop.
		if(activity.partnerMode.equals("main")){
			activity.serverClient.deleteOrdersByStatus(exchangeType);
		}else{
			activity.serverClient.deleteOrdersByStatusAndType(exchangeType, partnerName);
		}
		for(int i=0;i<records.size();i++){
			((ExchangeRecord)records.get(i)).status=String.valueOf(exchangeType);
			// In user mode each record also gets this device's udid before it is saved.
			if(activity.partnerMode.equals("user")){
				((ExchangeRecord)records.get(i)).udid = GlobalState.deviceInfo.getUdid();
			}
			activity.serverClient.addOrderRecord((ExchangeRecord)records.get(i));
		}
	}

}
