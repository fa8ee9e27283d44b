/*
 * Shows the list of extra functions supplied by PointExchangeManager and runs the app update
 * check. Taps go to MoreFunctionItemListener, which either calls checkAppUpdate or opens another
 * screen. The AppUpdateCheck reply comes back through onTaskResult, which either opens the update
 * dialog or toasts the backend's message.
 */
package com.android.alading.ui.common;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.ListView;
import android.widget.Toast;

import com.android.alading.R;
import com.android.alading.adapter.MenuListAdapter;
import com.android.alading.server.PointExchangeManager;
import com.android.alading.util.FullWidthConverter;

import java.util.List;

public class MoreFunctionActivity extends BaseActivity {
	
	protected String tag = "MoreFunctionActivity";
	/**检测软件更新*/
	final void checkAppUpdate(String appVersion) {
		String[] names = new String[1];
		names[0] = "AppUpdateCheck";
		
		String[] keys = new String[1];
		keys[0] = "Ver";
		
		//参数值对应
		String[] values = new String[1];
		values[0] = appVersion;
		
		// Row 0 holds the service name, row 1 the parameter keys and row 2 their values, paired by
		// position.
		String[][] inputs = new String[3][3];
		inputs[0] = names;
		inputs[1] = keys;
		inputs[2] = values;
		new ServiceRequestTask(this, names[0], false, false).execute(inputs);
	}
	
	/**弹出更新提示边框*/
	protected void showUpdateDialog(Context context, String notes, String downUrl) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
	  	builder.setTitle(this.getString(R.string.app_update));
	  	builder.setMessage(notes);
	  	// The negative button carries the download url on to UpdateNowListener, and the positive
	  	// button only closes the dialog.
	  	builder.setNegativeButton(this.getString(R.string.update_now), new UpdateNowListener(this, downUrl));
	  	builder.setPositiveButton(this.getString(R.string.update_later), new UpdateLaterListener(this));
	  	Dialog dialog = builder.create();
	  	dialog.show();
	}
	
	@Override
	protected void onTaskResult(String taskName, Object result) {
	  super.onTaskResult(taskName, result);
	  List list = (List)result;
	  if (list.size() > 0) {
		  // Element 0 is the status, and only "0000" goes on; element 1 is then a pipe-separated
		  // string.
		  if (checkResponse(list.get(0), "0000", false)) {
			  String backendResult = (String)list.get(1);
			  String[] resultArray = FullWidthConverter.splitByPipe(backendResult);
			  // Field 0 equal to "true" means an update exists: field 2 becomes the dialog text
			  // and field 3 the download url. For example, "true|x|notes|u" shows "notes" with url
			  // "u". Any other field 0 shows field 2 as a toast.
			  if (resultArray[0].equals("true")) {
				  showUpdateDialog(this, resultArray[2], resultArray[3]);
			  } else {
				  Toast toast = Toast.makeText(this, resultArray[2], 2000);
				  toast.setGravity(Gravity.CENTER, 0, 0);
				  toast.show();
			  }
		  }
	  } else {
		  this.postMessage(this.getString(R.string.backend_no_result));
	  }
	}
	
	  @SuppressWarnings({ "rawtypes", "unchecked" })
	  @Override
	  public void onCreate(Bundle savedInstanceState) {
	    setContentView(R.layout.activity_morefunction);
	    super.onCreate(savedInstanceState);
	    
	    final PointExchangeManager srv = PointExchangeManager.getInstance(this);	    
	    List items = srv.getFunctionList();
	    
	    MenuListAdapter adapter = new MenuListAdapter(this, items);
	    
	    ListView more = (ListView)findViewById(R.id.functionList);
	    more.setAdapter(adapter);
	    more.setOnItemClickListener(new MoreFunctionItemListener(this));
	  }
}
