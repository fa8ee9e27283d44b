package com.android.alading.state;

/**
 * Where the web service is, and whether exchanges and cached records are allowed.
 */
public class ServerConfig {
	public static boolean offlineMode = true;
	/** The service's SOAP address; the system property alading.service.url overrides it. */
	public static String serviceUrl = System.getProperty("alading.service.url",
			"http://localhost:8080/AladingService.asmx");
}
