/*
 * Keeps process-wide values in public static fields that any class may read or reassign. These are
 * the device and member identity, share settings, load status, app version, connectivity and
 * screen metrics.
 */
package com.android.alading.state;

/**
 * Process-wide state filled by AladingService and the login, register and share pages.
 */
public class GlobalState {
	/**
	 * Both holders are created at class load, so callers can use their getters without a null
	 * check, though each getter returns null until its setter runs.
	 */
	public static DeviceInfo deviceInfo = new DeviceInfo();
	public static AccountInfo accountInfo = new AccountInfo();
	public static AppStatus appStatus = AppStatus.NO_STATE;
	public static String appVersion;
	public static boolean connected;
	public static float density;
	public static int screenWidth;
	public static int screenHeight;
	/** Set once the main screen has asked for an update. */
	public static boolean loaded;

	/**
	 * Identity of the device and the signed-in member: udid, member id, mobile number and token,
	 * each with a getter and a setter.
	 */
	public static class DeviceInfo {
		private String udid;
		private String memberId;
		private String mobile;
		private String token;

		public String getUdid() {
			return udid;
		}

		public void setUdid(String udid) {
			this.udid = udid;
		}

		public String getMemberId() {
			return memberId;
		}

		public void setMemberId(String memberId) {
			this.memberId = memberId;
		}

		public String getMobile() {
			return mobile;
		}

		public void setMobile(String mobile) {
			this.mobile = mobile;
		}

		public String getToken() {
			return token;
		}

		public void setToken(String token) {
			this.token = token;
		}
	}

	/**
	 * What the share page uses: the text, link and image path to share.
	 */
	public static class AccountInfo {
		private String shareText;
		private String shareUrl;
		private String shareImagePath;

		public String getShareText() {
			return shareText;
		}

		public void setShareText(String shareText) {
			this.shareText = shareText;
		}

		public void setShareUrl(String shareUrl) {
			this.shareUrl = shareUrl;
		}

		public String getShareImagePath() {
			return shareImagePath;
		}
	}
}
