/*
 * Home screen. It builds the menu from PointExchangeManager's item list and offers four radio
 * buttons that lead to the store query, account, exchange record and more-function screens. On the
 * first creation in a process it sends an "AppUpdateCheck" request with the app version; a reply
 * whose first field is "true" opens an update dialog. Update replies can also arrive through the
 * manager's ResultListener callback, registered in onResume and removed in onPause. Messages are
 * shown as toasts near the top of the screen, and the back key asks before logging out.
 */
package com.android.alading.ui.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.alading.R;
import com.android.alading.model.ItemTree;
import com.android.alading.server.PointExchangeManager;
import com.android.alading.server.Result;
import com.android.alading.server.ResultListener;
import com.android.alading.server.WsResult;
import com.android.alading.state.GlobalState;
import com.android.alading.ui.pointexchange.QueryExchangeRecodeActivity;
import com.android.alading.ui.pointexchange.StoreQueryActivity;
import com.android.alading.util.FullWidthConverter;
import com.android.alading.util.Logger;
import com.android.alading.view.GTableRow;

import java.util.Iterator;
import java.util.List;

public class MainActivity extends BaseActivity implements ResultListener {

	protected String tag = "Alading-MainActivity";
	private TableLayout menuTable;
	private RadioButton shopRadio;
	private RadioButton accountRadio;
	private RadioButton exchangeRecordRadio;
	private RadioButton moreFunctionRadio;
	private SharedPreferences preferences;

	private PointExchangeManager serverManager;

	private void handleCheckUpdate(int resultCode, WsResult result) {
		// The second element of the result data is a pipe-separated field list, for example
		// "true|a|msg|url". The first field decides whether the dialog is shown, and the third and
		// fourth fields are its message and update URL.
		List<Object> list = result.getData();
		String fieldlist = (String) list.get(1);
		String fields[] = FullWidthConverter.splitByPipe(fieldlist);
		if (fields[0].equals("true")) {
			showUpdateDialog(this, fields[2], fields[3]);
		}
	}

	private void buildMenu(List<ItemTree> list, TableLayout menutable) {
		Resources res = getResources();
		Iterator<ItemTree> iterator = list.iterator();
		LayoutInflater layoutInflater = getLayoutInflater();
		while (iterator.hasNext()) {
			final ItemTree information = iterator.next();
			// The inflated layout must have a GTableRow root.
			GTableRow tableRow = (GTableRow) layoutInflater.inflate(R.layout.main_list_row, null);
			tableRow.setData(information);
			tableRow.setClickable(true);
			tableRow.setOnClickListener(new MenuItemClickListener(this));

			ImageView imageView = (ImageView) tableRow.findViewById(R.id.imageView1);
			// The item's tag, description and image URL are passed as the resource name, type and
			// package; if no resource matches, getIdentifier returns 0.
			int resId = res.getIdentifier(information.getTag(), information.getDescription(),
					information.getImageUrl());
			imageView.setImageResource(resId);

			TextView textView = (TextView) tableRow.findViewById(R.id.textView1);
			textView.setText(information.getId());

			// Rows are added to the menuTable field, not the menutable parameter; initMenu sets
			// the field before calling, so both refer to the same table.
			menuTable.addView(tableRow, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}
	}

	/**
	 * Shared static splitter for "a|b|c" replies; an empty trailing field is dropped by
	 * String.split.
	 */
	protected static String[] splitFields(String message) {
		return message.split("\\|");
	}

	private void initMenu() {
		menuTable = (TableLayout) findViewById(R.id.mylist);
		buildMenu(serverManager.getMenuList(), menuTable);
	}

	private void initRadioButtons() {
		shopRadio = (RadioButton) findViewById(R.id.radio_shop);
		shopRadio.setOnClickListener(this);

		accountRadio = (RadioButton) findViewById(R.id.radio_account);
		accountRadio.setOnClickListener(this);

		exchangeRecordRadio = (RadioButton) findViewById(R.id.radio_exchange_record);
		exchangeRecordRadio.setOnClickListener(this);

		moreFunctionRadio = (RadioButton) findViewById(R.id.radio_more_function);
		moreFunctionRadio.setOnClickListener(this);
	}

	/**
	 * Same lookup as in LoginActivity, without opening an editor; GlobalState gets the saved ids
	 * only when the "autoLogo" flag is true.
	 */
	private boolean restoreAutoLogin() {
		preferences = getSharedPreferences("user", MODE_PRIVATE);
		boolean autoLogin = preferences.getBoolean("autoLogo", false);

		if (autoLogin) {
			String memberId = preferences.getString("memberId", null);
			String mobile = preferences.getString("mobile", null);
			GlobalState.deviceInfo.setMemberId(memberId);
			GlobalState.deviceInfo.setMobile(mobile);
		}

		return autoLogin;
	}

	@Override
	public void onResult(int resultCode, Result res) {
		if (res != null) {
			// -1 marks a failed request; res is still used so its code can be logged.
			if (resultCode != -1) {
				int code = res.getCode();
				if (res instanceof WsResult) {
					WsResult result = (WsResult) res;
					switch (code) {
					// Code 0 is the update check; other codes are ignored here.
					case 0: // check update
						Logger.info(tag, "Receive CHECK_UPDATE response.");
						handleCheckUpdate(resultCode, result);
						break;
					}
				}
			} else {
				Logger.info(tag, "Result code not ok. Request method: " + res.getCode());
			}
		}
	}

	protected void showUpdateDialog(Context context, String message, String url) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(getString(R.string.app_update));
		builder.setMessage(message);
		// The negative button carries "update now" with the URL and the positive one "update
		// later", so their places are the reverse of their labels' usual roles.
		builder.setNegativeButton(getString(R.string.update_now), new UpdateNowListener(this, url));
		builder.setPositiveButton(getString(R.string.update_later), new UpdateLaterListener(this));
		builder.create().show();
	}

	@Override
	public void postMessage(String message) {
		Toast toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.TOP, 0, 220); // x,y
		toast.show();
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onTaskResult(String taskName, Object result) {
		super.onTaskResult(taskName, result);
		List<String> list = (List<String>) result;
		if (list.size() > 0) {
			if (taskName.equals("AppUpdateCheck")) {
				// Same parsing as handleCheckUpdate, but through ServiceRequestTask, where the
				// first element is the status reply and the second is the field list.
				if (checkResponse(list.get(0), "0000", false)) {
					String fields[] = MainActivity.splitFields(list.get(1).toString());
					if (fields[0].equals("true")) {
						showUpdateDialog(this, fields[2], fields[3]);
					}
				}
			}
		} else {
			postMessage(getString(R.string.backend_no_result));
		}
	}

	protected void showLogoutDialog() { // 系统退出
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getString(R.string.confirm_logout));
		builder.setTitle(getString(R.string.general_prompt));
		builder.setNegativeButton(getString(R.string.general_confirm), new LogoutConfirmListener(this));
		builder.setPositiveButton(getString(R.string.general_cancel), new LogoutCancelListener(this));
		builder.create().show();
	}

	@Override
	public void onClick(View v) {
		// Overrides BaseActivity.onClick without calling it, so back and home handling does not
		// apply on this screen.
		int id = v.getId();
		Intent intent = new Intent();
		switch (id) {
		case R.id.radio_account:
			// A member id already in GlobalState, or one restored from a saved auto login, skips
			// the login screen.
			if (GlobalState.deviceInfo.getMemberId() != null || restoreAutoLogin() == true) {
				intent.setClass(this, UserDetailInfoActivity.class);
			} else {
				intent.setClass(this, LoginActivity.class);
			}
			startActivity(intent);
			break;
		case R.id.radio_shop:
			intent.setClass(this, StoreQueryActivity.class);
			// Tells StoreQueryActivity to start at the city level.
			intent.putExtra("store_query_status", "city");
			startActivity(intent);
			break;
		case R.id.radio_exchange_record:
			intent.setClass(this, QueryExchangeRecodeActivity.class);
			startActivity(intent);
			break;
		case R.id.radio_more_function:
			intent.setClass(this, MoreFunctionActivity.class);
			startActivity(intent);
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.setContentView(R.layout.activity_main);
		super.onCreate(savedInstanceState);

		serverManager = PointExchangeManager.getInstance(this);
		// GlobalState.loaded is static and set right after the request is sent, so the check runs
		// once per process and not on every return to this screen.
		if (!GlobalState.loaded) {
			String[] names = { "AppUpdateCheck" };// 唯一标识
			String[] keys = { "Ver" };// 参数名
			String[] values = { GlobalState.appVersion };// 参数值
			String[][] data = { names, keys, values };
			new ServiceRequestTask(this, names[0], false, false).execute(data);
			GlobalState.loaded = true;
		}

		initMenu();
		initRadioButtons();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The repeat count check stops a held back key from opening more than one dialog.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			showLogoutDialog();
		}
		return false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Removing the callback here and adding it in onResume keeps registrations paired across
		// pause and resume.
		serverManager.unregisterCallback(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		serverManager.registerCallback(this);
	}
}
