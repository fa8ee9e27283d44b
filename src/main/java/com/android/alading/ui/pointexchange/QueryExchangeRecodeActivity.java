/*
 * Shows a device's or a partner member's exchange orders in three status tabs, reading each tab
 * from the cache in PointExchangeManager and refreshing it from the server on pull-down. onCreate
 * runs initData, which binds the views and loads tab 0 from the cache, and only then picks main or
 * user mode from the partner extra. A tab change reloads the chosen status from the cache and
 * rebinds the refresh listener. A pull calls queryOrders, whose reply reaches
 * onTaskResultWithParams tagged with the tab it was sent for; it is cached by RecordSaveThread and
 * shown only if that tab is still selected. queryType is kept across recreation through the saved
 * instance state.
 */
package com.android.alading.ui.pointexchange;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.alading.R;
import com.android.alading.server.PointExchangeManager;
import com.android.alading.state.GlobalState;
import com.android.alading.state.ServerConfig;
import com.android.alading.ui.common.BaseActivity;
import com.android.alading.ui.common.OnDeleteClickListener;
import com.android.alading.ui.common.ServiceRequestTask;
import com.android.alading.util.Logger;
import com.android.alading.util.XmlParseUtil;
import com.android.alading.view.OnRefreshListener;
import com.android.alading.view.RefreshableView;
import com.android.alading.view.SegmentedRadioGroup;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class QueryExchangeRecodeActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, OnDeleteClickListener, OnRefreshListener {
	protected String tag = "Alading-QueryExchangeRecodeActivity";
	private ListView recordListView;
	
	PointExchangeManager serverClient;
	/**
	 * Rows last loaded for the selected tab, either from the cache or from a parsed reply;
	 * showRecords reads it only in offline mode.
	 */
	List records;
	RefreshableView refreshView;
	Button editButton;
	/**
	 * Partner extra from the intent. Null or empty selects main mode. Queries receive it as is,
	 * and cache lookups receive it mapped through channelCodeToName.
	 */
	String partnerId = null;
	/**
	 * True while the list is in edit mode; both the Back key and a tab change turn it off.
	 */
	boolean editMode = false;
	/**
	 * Selected tab as order status 0, 1 or 2. It is also the usestatus value sent to the server
	 * and the tag put on each request.
	 */
	private int queryType = 0;
	/**
	 * Either "main" or "user". It is assigned in onCreate only after initData has run.
	 */
	String partnerMode;
	/**
	 * Set when onCreate restores a tab, so that the next check of tab one is swallowed. Cleared by
	 * that check or by onRestoreInstanceState.
	 */
	private boolean restoredState = false;
	ExchangeRecordAdapter recordAdapter;


	/**
	 * Returns -1 without sending anything when offline, otherwise 0. The request runs
	 * asynchronously, and its reply arrives in onTaskResultWithParams.
	 */
	private int queryOrders(String code, String partnerCode, boolean initialQuery) {
		int status = 0;
		String[] method;
		String[] paramNames;
		String[] paramValues;
		
		if (!GlobalState.connected) {
			status = -1;
		} else {
			
			// Without a partner, orders are looked up by device UDID; with one, by redeem type and
			// member ID.
			if (partnerCode == null) {
				method = new String[]{"GetIntegralOrderbyUdID"};
				paramNames = new String[]{"udid","usestatus"};
				paramValues = new String[]{GlobalState.deviceInfo.getUdid(),code};
				Logger.debug(tag, "Query UDID: " + GlobalState.deviceInfo.getUdid());
				// Both initialQuery flags go straight to the task; a pull refresh passes false for
				// both.
				ServiceRequestTask serviceRequestTask = new ServiceRequestTask(QueryExchangeRecodeActivity.this, method[0], initialQuery, initialQuery);
				// Storing the tab on the task lets the reply be matched to the tab it was sent
				// for, even if the user switched tabs while the request ran.
				serviceRequestTask.putParam("querytype", queryType);
				serviceRequestTask.execute(new String[][]{method, paramNames, paramValues});
			} else {
				method = new String[]{"GetIntegralOrderbyMemberID"};
				paramNames = new String[]{"redeemtype", "memberid","usestatus"};
				paramValues = new String[]{partnerCode, GlobalState.deviceInfo.getMemberId(),code};
				ServiceRequestTask serviceRequestTask = new ServiceRequestTask(QueryExchangeRecodeActivity.this, method[0], initialQuery, initialQuery);
				serviceRequestTask.putParam("querytype", queryType);
				serviceRequestTask.execute(new String[][]{method, paramNames, paramValues});
			}
		}
		return status;
	}


	/**
	 * Builds a new adapter on each call, with the delete and item-click listeners attached,
	 * instead of updating the old one.
	 */
	private void showRecords(boolean pullRefresh) {
		List recordList;
		// The cached records are bound only in offline mode; otherwise the adapter receives a new
		// empty list.
		if (!ServerConfig.offlineMode) {
			recordList = new ArrayList();
		} else {
			recordList = records;
		}
		// A null list leaves the previous adapter and visibility untouched.
		if (recordList != null) {
			recordAdapter = new ExchangeRecordAdapter(QueryExchangeRecodeActivity.this, QueryExchangeRecodeActivity.this, recordList, false);
			recordAdapter.setDeleteListener(QueryExchangeRecodeActivity.this);
			recordListView.setAdapter(recordAdapter);
			recordListView.setVisibility(View.VISIBLE);
			recordListView.setOnItemClickListener(new RecordItemClickListener(QueryExchangeRecodeActivity.this));
		}
	}

	/**
	 * Must run after setContentView because it looks up views. It reads the partner extras, titles
	 * the screen with either the partner name or the generic title, and shows tab 0 from the
	 * cache.
	 */
	private void initData()
	{
		Intent intent = getIntent();
		partnerId = intent.getStringExtra("partner");
		String partnerName = intent.getStringExtra("partnerName");
		TextView serviceView = (TextView) findViewById(R.id.service);
		if (serviceView != null) {
			if (partnerId == null) {
				serviceView.setText(getString(R.string.exchange_records));
			} else {
				serviceView.setText(partnerName);
			}
		}
		editButton = (Button) findViewById(R.id.edit);
		editButton.setOnClickListener(new EditToggleListener(QueryExchangeRecodeActivity.this));
		Logger.debug(tag, "partner: " + partnerId);
		initListViews();
		String partnerCode = null;
		// Null and empty partner ids are treated alike and give a null partner code.
		if (!(partnerId == null || partnerId.equals(""))) {
			partnerCode = serverClient.channelCodeToName(partnerId);
		} 
		records = serverClient.getOrdersByStatus(0, partnerCode);
		showRecords(false);
	}


	private void initListViews() {
		SegmentedRadioGroup segmentedGroup = (SegmentedRadioGroup) findViewById(R.id.segment_text);
		segmentedGroup.setOnCheckedChangeListener(this);
		recordListView = (ListView) findViewById(R.id.integralOrderList);
		refreshView = (RefreshableView) findViewById(R.id.pull_to_refresh);

	}
	@Override
	public void onDeleteClick(int position) {
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(QueryExchangeRecodeActivity.this);
		dialogBuilder.setTitle(getString(R.string.general_prompt));
		dialogBuilder.setMessage("您确定要删除这条订单？");
		dialogBuilder.setNegativeButton(getString(R.string.general_cancel), new DismissDialogListener(QueryExchangeRecodeActivity.this));
		dialogBuilder.setPositiveButton(getString(R.string.general_ok), new DeleteOrderListener(QueryExchangeRecodeActivity.this, position));
		dialogBuilder.create().show();

	}
	@Override
	protected void onTaskResult(String method, Object result) {
		super.onTaskResult(method, result);
		List resultList = (List) result;

		if (resultList.size() > 0 ) {
			if (method.equals("IntegralOrderDel"))
			{
				if (checkResponse(resultList.get(0), "0000", false)) {
					Logger.debug(tag, "delete order success");
				}
			}
		} else {
			postMessage(getString(R.string.backend_no_result));
		}
	}
	
	@Override
	protected void onTaskResultWithParams(String method, Object result, ServiceRequestTask task) {
		// The order queries carry their tab as a param, so their replies, failed or not, arrive
		// here; this path parses and caches the record list.
		super.onTaskResult(method, result);
		// The tab the request was sent for. It may differ from queryType if the user changed tabs
		// while the request was running.
		int queryTypePending = task.getParam("querytype");
		List resultList = (List) result;
		if (resultList.size() > 0 ) {
			try {
				// On "0000", element 1 holds the order XML. It is parsed and saved to the cache on
				// a background thread under the pending tab, whichever tab is selected now.
				if (checkResponse(resultList.get(0), "0000", false)) {
					Logger.debug(tag, "result: " + resultList.get(1).toString());
					List recordList = XmlParseUtil.parseIntegralOrders(resultList.get(1).toString());
					
					new RecordSaveThread(QueryExchangeRecodeActivity.this, queryTypePending, recordList).start();
					if (queryTypePending == queryType) {
						// only shown if the selected tab is still the one that the reply is for
						records = recordList;
						showRecords(false);
					}
				} else if (checkResponse(resultList.get(0), "1111", false) || checkResponse(resultList.get(0), "0002", false)) {
					String partnerCode = null;
					if (!(partnerId == null || partnerId.equals(""))) {
						partnerCode = serverClient.channelCodeToName(partnerId);
					} 
					
					if (partnerMode.equals("main")) {
						serverClient.deleteOrdersByStatus(queryTypePending);
					} else {
						serverClient.deleteOrdersByStatusAndType(queryTypePending, partnerCode);
					}
					records = serverClient.getOrdersByStatus(queryType, partnerCode);
					showRecords(false);
				}
				Logger.info(tag, "setWebserviceResponse");
			} catch (ParserConfigurationException e) {
				e.printStackTrace();
			} catch (SAXException e) {
				e.printStackTrace();
			} catch (IOException e) {

				e.printStackTrace();

			} catch(Exception e) {
				e.printStackTrace();	
			}
			
		} else {
			postMessage(getString(R.string.backend_no_result));
		}
		// The pull-to-refresh header is closed on every path, a failed parse or an empty result too.
		refreshView.onRefreshComplete();
	}
	@Override
	public void onHeaderRefresh() {
		Logger.debug(tag, "onHeaderRefresh");
		// Sends the selected tab as usestatus along with the unmapped partner extra.
		int status = queryOrders(String.valueOf(queryType), partnerId, false);
		// When offline no request is sent, so no reply will come to close the header; it has to be
		// closed here.
		if (status == -1) {
			postMessage(getResources().getString(R.string.no_network_error));
			refreshView.onRefreshComplete();
		}
	}

	@Override
	public void onFooterRefresh() {
		Logger.debug(tag, "111111111111");
        Logger.debug(tag, "222222222222");
	}
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		Logger.info(tag, "onCheckedChanged");
		// While the views are restored, a check of tab one is swallowed once, so the restored tab
		// is not reset to type 0.
		if (checkedId == R.id.button_one && restoredState) {
			Logger.debug(tag, "checkedId == R.id.button_one && mQueryType == " + queryType);
			restoredState = false;
		} else {
			// A real tab change closes the refresh header, leaves edit mode and loads the chosen
			// status from the cache.
			refreshView.onRefreshComplete();
			editMode = false;
			editButton.setText(R.string.edit);
			recordListView.setVisibility(View.VISIBLE);
			String partnerCode  = null;
			if (!(partnerId == null || partnerId.equals(""))) {
				partnerCode = serverClient.channelCodeToName(partnerId);
			} 
			if (checkedId == R.id.button_one) {
				records = serverClient.getOrdersByStatus(0, partnerCode);
				queryType = 0;
			} else if (checkedId == R.id.button_two) {
				records = serverClient.getOrdersByStatus(1, partnerCode);
				queryType = 1;

			} else if (checkedId == R.id.button_three) {
				records = serverClient.getOrdersByStatus(2, partnerCode);
				queryType = 2;
			}
			
			// In user mode the listener id is the tab offset by 10, so tab 2 gives 12 where main
			// mode gives 2.
			if (partnerMode.equals("user")) {
				refreshView.setOnRefreshListener(this, queryType + 10);
			} else {
				refreshView.setOnRefreshListener(this, queryType);
			}
			showRecords(false);
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The layout is set first because initData looks up views.
		setContentView(R.layout.activity_query_exchange_record);
		super.onCreate(savedInstanceState);
		Logger.debug(tag, "QueryExchangeRecodeActivity-onCreate");
		serverClient = PointExchangeManager.getInstance(QueryExchangeRecodeActivity.this);
		initData();
		if (partnerId == null || partnerId.equals("")) {
			partnerMode = "main";
		} else {
			partnerMode = "user";
		}
		
		// A restored tab replaces 0 in queryType and arms restoredState for the check event raised
		// when the views are restored.
		if (savedInstanceState != null) {
			Logger.debug(tag, "onCreate-restoreSavedInstance");
			queryType = savedInstanceState.getInt("querytype");
			restoredState = true;
		}
		
		if (partnerMode.equals("user")) {
			refreshView.setOnRefreshListener(this, queryType + 10);
		} else {
			refreshView.setOnRefreshListener(this, queryType);
		}
		
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		
		// Back while editing leaves edit mode and consumes the key instead of closing the screen.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && editMode) {
			recordAdapter.setEditMode(false);
			recordAdapter.notifyDataSetChanged();
			editMode = false;
			editButton.setText(R.string.edit);
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// The views' restore has raised its checks by now; a later tap on tab one is the user's.
		restoredState = false;
		Logger.debug(tag, "onRestoreInstanceState");
        if(savedInstanceState != null){
            queryType = savedInstanceState.getInt("querytype");
        }
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		Logger.debug(tag, "onSaveInstanceState:"+ queryType);
        // Read back in both onCreate and onRestoreInstanceState.
        outState.putInt("querytype", queryType);
	}


	



}
