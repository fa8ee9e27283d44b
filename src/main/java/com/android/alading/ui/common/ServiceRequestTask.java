package com.android.alading.ui.common;

import android.os.AsyncTask;

import com.android.alading.util.SoapServiceClient;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Calls the web service off the UI thread with {names, keys, values} and hands the reply to the
 * activity: through onTaskResultWithParams when the task carries params, else through
 * onTaskResult.
 */
public class ServiceRequestTask extends AsyncTask<String[][], Integer, List> {
	private final BaseActivity activity;
	private final String taskName;
	private final boolean showProgress;
	private final boolean dismissProgress;
	private final Map<String, Integer> params = new HashMap<String, Integer>();

	/**
	 * showProgress opens the activity's progress dialog before the call, dismissProgress closes it
	 * after; a chain of requests opens it with the first and closes it with the last.
	 */
	public ServiceRequestTask(BaseActivity activity, String taskName, boolean showProgress,
			boolean dismissProgress) {
		this.activity = activity;
		this.taskName = taskName;
		this.showProgress = showProgress;
		this.dismissProgress = dismissProgress;
	}

	public void putParam(String key, int value) {
		params.put(key, value);
	}

	public int getParam(String key) {
		return params.get(key);
	}

	@Override
	protected void onPreExecute() {
		if (showProgress) {
			activity.showProgress("");
		}
	}

	@Override
	protected List doInBackground(String[][]... request) {
		String[][] data = request[0];
		return SoapServiceClient.callService(data[0], data[1], data[2]);
	}

	@Override
	protected void onPostExecute(List result) {
		if (dismissProgress) {
			activity.dismissProgress();
		}
		if (params.isEmpty()) {
			activity.onTaskResult(taskName, result);
		} else {
			activity.onTaskResultWithParams(taskName, result, this);
		}
	}
}
