/*
 * Handles taps in the extra-functions list. The item named "02" runs the update check with the
 * app's current version. Any other item opens the activity class named by its extra info and
 * passes the item as the "service" extra.
 */
package com.android.alading.ui.common;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.android.alading.adapter.MenuListAdapter;
import com.android.alading.model.ItemInfo;
import com.android.alading.util.AppConfig;

class MoreFunctionItemListener implements AdapterView.OnItemClickListener {
	
	final MoreFunctionActivity activity;
	
	MoreFunctionItemListener(MoreFunctionActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {				
		MenuListAdapter menuListAdapter = (MenuListAdapter)parent.getAdapter();
		ItemInfo  selectedItem = (ItemInfo)menuListAdapter.getItem(position);					
		// 检测软件版本
		if (selectedItem.getName().equals("02")) {
			activity.checkAppUpdate(AppConfig.getAppVersion(activity));
		} else {
			Intent intent = new Intent();
			intent.putExtra("service", selectedItem);
			try {
				// If the class name cannot be resolved, the exception is only printed and the tap
				// has no visible effect.
				intent.setClass(activity, Class.forName(selectedItem.getExtraInfo()));
				// 启动子窗口
				activity.startActivity(intent);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}
	}
}
