/*
 * Downloads the file at a URL on its own thread into a fixed folder on external storage, reporting
 * to the owning UpdateManager through its UpdateHandler. The thread shares state with its owner:
 * it sets owner.downloadFile, reads owner.cancelled after each chunk, and advances
 * owner.lastPercent as it posts DOWNLOAD_SHOW messages. On completion it posts DOWNLOAD_COMPLETE
 * with the file, or deletes the file if cancelled. Any exception posts DOWNLOAD_FAILURE with a
 * localized failure string.
 */
package com.android.alading.server;

import android.os.Environment;
import android.os.Message;

import com.android.alading.R;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

class DownloadThread extends Thread {

	DownloadThread(UpdateManager updateManager, String url) {
		super();
		owner = updateManager;
		this.url = url;
	}

	/**
	 * 下载APK
	 */
	public void run() {
		try {
			HttpClient httpclient = new DefaultHttpClient();
			HttpResponse response;
			HttpGet get = new HttpGet(url);
			response = httpclient.execute(get);
			HttpEntity entity = response.getEntity();
			long length = entity.getContentLength();
			InputStream is = entity.getContent();
			FileOutputStream fileOutputStream = null;
			if (is != null) {
				File file = new File(Environment.getExternalStorageDirectory(),
						"/pinke");
				if (!file.exists() && !file.isDirectory()) {// 判断文件目录是否存在
					file.mkdir();
				}
				// The local name is the text after the last '/' of the URL, so ".../update.apk" is
				// saved as "update.apk" inside the folder.
				owner.downloadFile = new File(Environment
						.getExternalStorageDirectory(), "/pinke/"
						+ url.substring(url.lastIndexOf("/") + 1));
				// An existing file of that name is removed first, so createNewFile always starts
				// an empty file and no old bytes remain.
				if (owner.downloadFile.exists()) {
					owner.downloadFile.delete();
				}
				owner.downloadFile.createNewFile();// 创建文件
				BufferedInputStream bis = new BufferedInputStream(is);
				int readCount = 0;
				fileOutputStream = new FileOutputStream(owner.downloadFile);
				BufferedOutputStream buffer = new BufferedOutputStream(
						fileOutputStream);
				byte[] buf = new byte[1024];
				long download = 0;
				// Reads in 1024-byte chunks. A cancel is only noticed between chunks, so up to one
				// chunk is written after the flag is set.
				while (-1 != (readCount = bis.read(buf))) {
					// 被取消
					if (owner.cancelled) {
						break;
					}
					buffer.write(buf, 0, readCount);
					download += readCount;
					// 每增加5%，通知一次
					int percent = (int) ((download / (double) length) * 100);
					if (percent - owner.lastPercent >= 5) {
						owner.lastPercent = percent;
						Message msg = owner.handler.obtainMessage(UpdateHandler.DOWNLOAD_SHOW, percent);
						owner.handler.sendMessage(msg);
					}
				}
				buffer.flush();
				buffer.close();
				fileOutputStream.flush();
				fileOutputStream.close();
				is.close();
				bis.close();
			}
			// This also runs when the entity had no content stream, in which case downloadFile
			// keeps whatever value it had before.
			if (!owner.cancelled) {
				Message msg = owner.handler
						.obtainMessage(UpdateHandler.DOWNLOAD_COMPLETE, owner.downloadFile);
				owner.handler.sendMessage(msg);
			} else {
				owner.downloadFile.delete();
			}
		} catch (ClientProtocolException e) {
			Message msg = owner.handler
					.obtainMessage(
							UpdateHandler.DOWNLOAD_FAILURE,
							UpdateManager.context
									.getString(R.string.download_update_failure));
			owner.handler.sendMessage(msg);
		} catch (IOException e) {
			Message msg = owner.handler
					.obtainMessage(
							UpdateHandler.DOWNLOAD_FAILURE,
							UpdateManager.context
									.getString(R.string.download_update_failure));
			owner.handler.sendMessage(msg);
		} catch (Exception e) {
			Message msg = owner.handler
					.obtainMessage(
							UpdateHandler.DOWNLOAD_FAILURE,
							UpdateManager.context
									.getString(R.string.download_update_failure));
			owner.handler.sendMessage(msg);
		}
	}

	final UpdateManager owner;
	private final String url;
}
