/*
 * Handler that, on message 101, reruns the query matching the activity's current store query
 * level: city, area, channel or shop.
 */
package com.android.alading.ui.pointexchange;

import android.os.Handler;
import android.os.Message;

class StoreQueryHandler extends Handler{
	final StoreQueryActivity activity;

	StoreQueryHandler(StoreQueryActivity activity){
		this.activity = activity;
	}

	@Override
    public void handleMessage(Message msg) {

		super.handleMessage(msg);
		switch(msg.what){

			case 101:
				if(activity.queryStatus.equals("city")){
					activity.queryCities();
				}else if(activity.queryStatus.equals("area")){
					activity.queryAreas();
				}else if(activity.queryStatus.equals("channel")){
					activity.queryChannels();
				}else if(activity.queryStatus.equals("shop")){
					// Any other queryStatus, such as shopDetail, runs no query, and message codes
					// other than 101 are ignored.
					activity.queryShops();
				}
				break;
			default:
				break;
		}
	}

}
