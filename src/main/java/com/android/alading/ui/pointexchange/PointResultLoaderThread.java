/*
 * Background thread that stores one exchange record through the activity's server object, keeping
 * that write off the thread that starts it.
 */
package com.android.alading.ui.pointexchange;

import com.android.alading.model.ExchangeRecord;

class PointResultLoaderThread extends Thread {
	final PointResultActivity activity;
	private final ExchangeRecord exchangeInfo;

	PointResultLoaderThread(PointResultActivity activity, ExchangeRecord exchangeInfo){
		this.activity = activity;
		this.exchangeInfo = exchangeInfo;
	}
	@Override
	public void run() {
		activity.server.addOrderRecord(exchangeInfo);

	}

}
