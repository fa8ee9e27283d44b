/*
 * Handles UpdateManager's download messages on the looper it was constructed with. DOWNLOAD_SHOW
 * redraws the owner's notification from owner.lastPercent, not from the message object.
 * DOWNLOAD_COMPLETE resets the percentage, removes the notification and opens the file for
 * installation. DOWNLOAD_FAILURE only removes the notification.
 */
package com.android.alading.server;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.android.alading.R;

import java.io.File;

class UpdateHandler extends Handler {
	final UpdateManager owner;
	private Context context;

	public UpdateHandler(UpdateManager updateManager, Looper looper,
			Context context) {
		super(looper);
		owner = updateManager;
		this.context = context;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (null == msg)
			return;
		switch (msg.what) {
		case DOWNLOAD_COMPLETE:// 下载完成
			// The percentage is reset so that the next download's 5% threshold starts from zero.
			owner.lastPercent = 0;
			owner.nm.cancel(owner.notificationId);
			owner.openApk((File) msg.obj, context);
			break;
		case DOWNLOAD_SHOW:// 正在显示下载进度
			owner.remoteViews.setTextViewText(R.id.tvProcess, UpdateManager.context.getString(
					R.string.download_percent, owner.lastPercent));
			owner.remoteViews.setProgressBar(R.id.pbDownload, 100, owner.lastPercent, false);
			owner.notification.contentView = owner.remoteViews;
			owner.nm.notify(owner.notificationId, owner.notification);
			break;
		case DOWNLOAD_FAILURE:// 下载失败
			owner.nm.cancel(owner.notificationId);
			break;
		}
	}

	public static final int DOWNLOAD_COMPLETE = 2;
	public static final int DOWNLOAD_SHOW = 3;
	public static final int DOWNLOAD_FAILURE = 4;
}
