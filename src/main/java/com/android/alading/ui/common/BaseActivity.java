/*
 * Holds the behaviour shared by every screen in this package. Its onCreate installs a crash
 * handler, then calls initViews and bindClickListeners, which subclasses override after setting
 * their layout. Screens send requests through ServiceRequestTask and get replies in the
 * onTaskResult hooks, where checkResponse splits a "code|message" reply. User messages go through
 * a handler as what=1 messages, and the back and home buttons are handled here for every subclass.
 */
package com.android.alading.ui.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.alading.R;
import com.android.alading.model.ItemBase;
import com.android.alading.state.ServerConfig;
import com.android.alading.util.Logger;

public class BaseActivity extends Activity implements View.OnClickListener {

	protected String logTag = "Alading-BaseActivity";
	/**
	 * Messages posted through postMessage are delivered to this handler bound to the activity.
	 */
	protected Handler handler = new MessageHandler(this);
	protected ProgressDialog progressDialog;
	protected Button backButton;
	protected Button homeButton;

	/**
	 * Item passed in the "service" extra; it is forwarded again when the home button is pressed.
	 */
	public ItemBase serviceInfo;

	private void installExceptionHandler() {
		// Replaces the process-wide default handler on every onCreate, so the most recently
		// created screen is the one bound to it.
		CrashHandler handler = new CrashHandler(this);
		Thread.setDefaultUncaughtExceptionHandler(handler);
	}

	protected void initViews() {
		serviceInfo = (ItemBase) getIntent().getSerializableExtra("service");
		if (serviceInfo != null) {
			TextView service = (TextView) findViewById(R.id.service);
			// Not every layout has a service label, so a missing view is skipped.
			if (service != null) {
				service.setText(serviceInfo.getId());
			}
		}
		backButton = (Button) findViewById(R.id.back);
		homeButton = (Button) findViewById(R.id.home);
	}

	/**
	 * The value is formatted into the string resource and its text is coloured; for example, "You
	 * have %s points" with 120 gives "You have 120 points", and characters 9 to 12 get the colour.
	 * indexOf finds the first occurrence, so the span lands on any earlier identical text.
	 */
	protected void setHighlightedText(int id, int format, Object value, int color) {
		TextView textView = (TextView) findViewById(id);
		String alertMsg = getResources().getString(format);
		alertMsg = String.format(alertMsg, value);

		int pos = alertMsg.indexOf(value.toString()); // 检索当值在源文本的开始位置

		SpannableStringBuilder builder = new SpannableStringBuilder(alertMsg);
		ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
		int end = pos + value.toString().length();
		builder.setSpan(colorSpan, pos, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		textView.setText(builder);
	}

	protected void bindClickListener(View view) {
		if (view != null) {
			view.setOnClickListener(this);
		}
	}

	/**
	 * what=1 tags the message so the handler can tell it apart; the text travels in obj.
	 */
	public void postMessage(String message) {
		Message msg = Message.obtain();
		msg.what = 1;
		msg.obj = message;
		handler.sendMessage(msg);
	}

	/**
	 * Empty hooks that subclasses override to receive the result of a ServiceRequestTask, looked
	 * up by the task name.
	 */
	protected void onTaskResult(String taskName, Object result) {

	}

	protected void onTaskResultWithParams(String taskName, Object result, ServiceRequestTask task) {
	}

	/**
	 * Expects data in the form "code|message" and succeeds when the code equals result. For
	 * example, "0000|ok" with result "0000" returns true. On failure it logs and posts the message
	 * and closes the progress dialog.
	 */
	protected boolean checkResponse(Object data, String result, boolean isAlwaysShowMsg) {
		String[] list = data.toString().split("\\|");
		if (isAlwaysShowMsg && list[0].equals(result)) {
			// With isAlwaysShowMsg a success shows its message too.
			postMessage(list[1]);
		}
		if (!list[0].equals(result)) {
			Logger.warn(logTag, "fail message: " + list[1]);
			postMessage(list[1]);
			dismissProgress();
			return false; // result false
		}
		return true; // result success
	}

	public boolean checkNetwork(int id) {
		// When offlineMode is false this shows a prompt built from the given message resource and
		// returns false; otherwise it returns true and shows nothing.
		if (ServerConfig.offlineMode == false) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getString(R.string.general_prompt));
			builder.setMessage(id);

			builder.setNegativeButton(getString(R.string.back), new DismissListener(this));
			builder.create().show();
			return false;

		}
		return true;
	}

	protected void bindClickListeners() {
		if (backButton != null) {
			backButton.setOnClickListener(this);
		}
		if (homeButton != null) {
			homeButton.setOnClickListener(this);
		}
	}

	protected void showProgress(String title) {
		// Keeps the dialog in progressDialog so that dismissProgress, including the failure path
		// in checkResponse, can close it.
		progressDialog = ProgressDialog.show(this, title, getString(R.string.general_in_process));
	}

	public String getPageName() {
		return getClass().getName();
	}

	protected void dismissProgress() { // dismiss the progress bar
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		// The home branch forwards the current service item; the back branch ignores the intent.
		intent.putExtra("service", serviceInfo);

		if (v == backButton) {
			this.finish();
		}
		if (v == homeButton) {
			intent.setClass(this, MainActivity.class);
			startActivity(intent);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The handler is installed before views are built, so failures during initViews also reach
		// it.
		installExceptionHandler();
		initViews();
		bindClickListeners();

		Logger.info(logTag, "Page: " + getPageName());
	}
}
