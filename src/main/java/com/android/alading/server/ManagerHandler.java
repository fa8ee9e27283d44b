/*
 * Runs on the PointExchangeManager worker thread's looper and dispatches by message.what.
 * Cache-insert messages pass their object to the matching save method. MSG_REQUEST makes a
 * blocking SOAP call on this thread and hands the reply to the manager. MSG_ADD_ALL_ORDER_RECORDS
 * stores each record in a list. Other what values are ignored.
 */
package com.android.alading.server;

import android.os.Handler;
import android.os.Message;

import com.android.alading.model.CodeName;
import com.android.alading.model.CodeNameItem;
import com.android.alading.model.CodeNameValue;
import com.android.alading.model.ExchangeRecord;
import com.android.alading.model.ParamMap;
import com.android.alading.model.ShopInfo;
import com.android.alading.util.Logger;
import com.android.alading.util.SoapServiceClient;

import java.util.List;

class ManagerHandler extends Handler {
	final PointExchangeManager manager;

	ManagerHandler(PointExchangeManager manager) {
		super();
		this.manager = manager;
	}

	public void handleMessage(Message message) {
		super.handleMessage(message);

		switch (message.what) {
		case MSG_CACHE_INSERT_CITY:
			manager.saveCity((CodeNameItem) message.obj);
			return;

		case MSG_CACHE_INSERT_CITYAREA:
			manager.saveCityArea((CodeNameValue) message.obj);
			return;

		case MSG_CACHE_INSERT_CHANNEL:
			manager.saveChannel((CodeName) message.obj);
			return;

		case MSG_CACHE_INSERT_SHOP:
			manager.saveShop((ShopInfo) message.obj);
			return;

		case MSG_REQUEST:
			// The first entry of getNames() is passed as the request name, which WsResult then
			// carries to the listeners.
			ParamMap paramMap = (ParamMap) message.obj;
			Logger.log(PointExchangeManager.STR_TAG, "REQUEST: " + paramMap.toString());
			// This call blocks the worker thread until the service replies, so later messages
			// queue behind it.
			List retList = SoapServiceClient.callService(paramMap.getNames(), paramMap.getKeys(), paramMap.getValues());
			manager.handleResponse(retList, paramMap.getNames()[0]);
			break;

		case MSG_ADD_ALL_ORDER_RECORDS:
			Logger.log(PointExchangeManager.STR_TAG, "MSG_ADD_ALL_ORDER_RECORDS");
			// Every element is cast to ExchangeRecord, so a list holding another type throws
			// ClassCastException here.
			List orders = (List) message.obj;
			for (int i = 0; i < orders.size(); i++) {
				ExchangeRecord or = (ExchangeRecord) orders.get(i);
				manager.addOrderRecord(or);
			}
			break;
		}
	}

	/**
	 * The what codes 0 to 5 are private, so only code inside this class can refer to them by name.
	 */
	private final static int MSG_CACHE_INSERT_CITY = 0;
	private final static int MSG_CACHE_INSERT_CITYAREA = 1;
	private final static int MSG_CACHE_INSERT_CHANNEL = 2;
	private final static int MSG_CACHE_INSERT_SHOP = 3;
	private final static int MSG_REQUEST = 4;
	private final static int MSG_ADD_ALL_ORDER_RECORDS = 5;
}
