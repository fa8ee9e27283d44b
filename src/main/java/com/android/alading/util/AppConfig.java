package com.android.alading.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppConfig {
	/** The manifest's versionName, or null when the package cannot be read. */
	public static String getAppVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
