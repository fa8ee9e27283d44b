package com.android.alading.ui.pointexchange;

import com.android.alading.model.ExchangeRecord;
import com.android.alading.state.GlobalState;

import java.util.List;

/**
 * Replaces the stored records of one exchange type with the given list.
 */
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
		// Partner name is looked up only for a non-empty partner id; otherwise deleteRecords below
		// receives null.
		if(activity.partnerId!=null&&!activity.partnerId.equals("")){
			partnerName = activity.serverClient.queryPartnerName(activity.partnerId);
		}
		// In "main" mode all records of the type are cleared; in any other mode only those of the
		// partner.
		if(activity.partnerMode.equals("main")){
			activity.serverClient.deleteRecords(exchangeType);
		}else{
			activity.serverClient.deleteRecords(exchangeType, partnerName);
		}
		for(int i=0;i<records.size();i++){
			((ExchangeRecord)records.get(i)).channel=String.valueOf(exchangeType);
			// Only "user" mode stamps the device id onto each record.
			if(activity.partnerMode.equals("user")){
				((ExchangeRecord)records.get(i)).deviceId = GlobalState.deviceInfo.getDeviceId();
			}
			activity.serverClient.saveRecord((ExchangeRecord)records.get(i));
		}
	}

}
