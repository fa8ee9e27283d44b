/*
 * Opens the screen that a tapped menu row points to and passes the row's ItemTree along as the
 * "service" extra.
 */
package com.android.alading.ui.common;

import android.content.Intent;
import android.view.View;

import com.android.alading.model.ItemTree;
import com.android.alading.view.GTableRow;

/**点击菜单项*/
class MenuItemClickListener implements View.OnClickListener {
	
	final MainActivity activity;
	
	MenuItemClickListener(MainActivity activity) {
		this.activity = activity;
	}
	
	//点击行以后，新开窗口显示对应的内容
	@Override
	public void onClick(View v) {
		ItemTree serviceItemTree = (ItemTree)((GTableRow)v).getData();
		Intent intent = new Intent();
		intent.putExtra("service", serviceItemTree);
		try {
			// getLink must return a fully qualified activity class name; if no such class exists,
			// the exception is only printed and no screen opens.
			intent.setClass(activity, Class.forName(serviceItemTree.getLink()));
			// 开启子界面
			activity.startActivity(intent);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}
}
