/*
 * Singleton that runs an app update: showUpdateNotification posts a progress notification, queues
 * a 0% redraw and starts a DownloadThread. That thread writes the shared fields below and posts
 * messages to an UpdateHandler, which updates the notification and finally opens the downloaded
 * file. The handler is bound to the looper of the thread that first calls getInstance, so later UI
 * work from downloads runs there.
 */
package com.android.alading.server;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.Message;
import android.widget.RemoteViews;

import com.android.alading.R;
import com.android.alading.ui.common.MainActivity;

import java.io.File;

public class UpdateManager {
	/**
	 * Replaced with the application context on every getInstance call. UpdateHandler and
	 * DownloadThread read it for strings.
	 */
	static Context context;
	private static UpdateManager instance;
	RemoteViews remoteViews;
	private PendingIntent pendingIntent; // 点击通知后所跳转的页面
	NotificationManager nm;
	Notification notification;
	File downloadFile;
	/**
	 * Read by the download thread after each chunk. Setting it makes the thread stop and delete
	 * the partial file.
	 */
	boolean cancelled;
	/**
	 * Written by the download thread in steps of at least 5 and read by UpdateHandler to draw the
	 * progress.
	 */
	int lastPercent;
	int notificationId;
	UpdateHandler handler;

	public static synchronized UpdateManager getInstance(Context context) {
		if (context == null)
			throw new IllegalArgumentException("the context can't be null");
		UpdateManager.context = context.getApplicationContext();
		if (instance == null)
			instance = new UpdateManager();
		return instance;
	}

	private UpdateManager() {
		downloadFile = null;
		cancelled = false;
		lastPercent = 0;
		notificationId = 10240;
		// Looper.myLooper() is that of the thread that first calls getInstance, which must already
		// have a looper.
		handler = new UpdateHandler(this, Looper.myLooper(), context);
	}

	/**
	 * 安装文件
	 * 
	 * @param file
	 */
	final void openApk(File file, Context context) {
		// Uses the new-task flag because the given context may be the application context rather
		// than an activity.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(android.content.Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		context.startActivity(intent);
	}

	/**
	 * 下载更新
	 */
	private void startDownload(String url) {
		new DownloadThread(this, url).start();
	}

	/**
	 * 显示正在更新
	 * 
	 * @param url
	 *            远程文件路径
	 */
	public void showUpdateNotification(String url) {
		// Each call rebuilds the notification and reuses the same fixed id, so a second update
		// replaces the first notification.
		nm = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// 定义Notification的各种属性
		notification = new Notification();
		notification.icon = android.R.drawable.stat_sys_download;
		notification.tickerText = context.getString(R.string.app_name)
				+ context.getString(R.string.app_update);
		notification.when = System.currentTimeMillis();
		notification.defaults = Notification.DEFAULT_LIGHTS;
		// 定义下拉通知栏时要展现的内容信息
		remoteViews = new RemoteViews(context.getPackageName(),
				R.layout.notification_update);
		notification.contentView = remoteViews;
		Intent notificationIntent = new Intent(context, MainActivity.class); // 点击该通知后要跳转的Activity
		pendingIntent = PendingIntent.getActivity(context, 0,
				notificationIntent, 0);
		notification.setLatestEventInfo(context, "", "", pendingIntent);
		nm.notify(notificationId, notification);
		// Queued before the download starts, so the bar first shows lastPercent, 0 for a fresh
		// manager.
		Message msg = handler.obtainMessage(UpdateHandler.DOWNLOAD_SHOW, 0);
		handler.sendMessage(msg);
		// 开始下载
		startDownload(url);
	}
}
