/*
 * Sets GlobalState.connected from the active network's state each time a broadcast arrives, and
 * logs the result.
 */
package com.android.alading.server;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.android.alading.state.GlobalState;
import com.android.alading.util.Logger;

/**
 * Receive connection changed message, and update current network info
 */
public class ConnectionChangeReceiver extends BroadcastReceiver  {
	
	@Override
	public void onReceive(Context context, Intent intent) {
		ConnectivityManager manager = (ConnectivityManager) 
				context.getSystemService(Context.CONNECTIVITY_SERVICE);
		
		NetworkInfo netInfo = manager.getActiveNetworkInfo();
		if (netInfo != null) {
			GlobalState.connected = netInfo.isConnected();
			Logger.info("Alading-ConnectionChangeReceiver", 
					"Network connected: " + GlobalState.connected);
		} else {
			// No active network counts as disconnected.
			GlobalState.connected = false;
			Logger.warn("Alading-ConnectionChangeReceiver", "Network disconnected");
		}
	}
}
