/*
 * Runs start-up work when the service is created. It records screen size, density, app version,
 * current connectivity and a device udid in GlobalState, starts the exchange worker, and then sets
 * the app status to LOADING_COMPLETE. onBind returns null, so clients can start the service but
 * not bind to it.
 */
package com.android.alading.server;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.android.alading.state.AppStatus;
import com.android.alading.state.GlobalState;
import com.android.alading.util.Logger;

import java.util.UUID;

public class AladingService extends Service {
	private Context appContext;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * Returns null when the package is not found, which leaves GlobalState.appVersion null.
	 */
	private String getVersionName(Context context) {
		String version = null;
		try {
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo("com.android.alading", PackageManager.GET_CONFIGURATIONS);
			version = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException nnfe) {

		}
		return version;
	}

	private void initDisplayMetrics() {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		GlobalState.screenWidth = dm.widthPixels;
		GlobalState.screenHeight = dm.heightPixels;
		GlobalState.density = dm.density;
		Logger.info("AladingService", "Device Density: " + GlobalState.density);
		GlobalState.appVersion = getVersionName(appContext);
	}

	private void checkNetworkState() {
		ConnectivityManager manager = (ConnectivityManager) appContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// With no active network the previous GlobalState.connected value is kept, whereas
		// ConnectionChangeReceiver sets it to false.
		if (info != null) {
			GlobalState.connected = info.isConnected();
			Logger.info("AladingService", "current active network = " + GlobalState.connected);
		}
	}

	private String generateUdid() {
		// device id from the telephony manager
		TelephonyManager manager = (TelephonyManager) getBaseContext()
				.getSystemService(Context.TELEPHONY_SERVICE);
		String strDevice = manager.getDeviceId();
		// android id
		String strSerial = Settings.Secure.getString(getContentResolver(),
				Settings.Secure.ANDROID_ID);
		// The UUID's halves come from the hash codes of the Android id and the telephony device
		// id, so the same pair gives the same udid on each start.
		UUID uid = new UUID(strSerial.hashCode(), strDevice.hashCode() << 32);
		String str = uid.toString();
		Logger.info("AladingService", "UDID: " + str);
		return str;
	}

	private void initUdid() {
		String udid = generateUdid();
		GlobalState.deviceInfo.setUdid(udid);
	}
	
	private void initExchangeData() {
		PointExchangeManager manager = PointExchangeManager.getInstance(appContext);
		manager.startWorker();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Logger.info("AladingService", "Alading service on create.");
		// appContext must be set first, because initDisplayMetrics, checkNetworkState and
		// initExchangeData all use it; the status is set only after every step has run.
		appContext = getApplicationContext();
		initDisplayMetrics();
		checkNetworkState();
		initUdid();
		initExchangeData();
		GlobalState.appStatus = AppStatus.LOADING_COMPLETE;
	}	
}
