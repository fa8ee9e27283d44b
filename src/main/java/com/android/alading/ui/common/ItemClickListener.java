/*
 * Opens the page for a tapped menu entry: the item's summary is read as a fully qualified activity
 * class name and loaded reflectively, and the host's own intent is reused so its extras travel
 * along.
 */
package com.android.alading.ui.common;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.android.alading.adapter.MenuListAdapter;
import com.android.alading.model.ItemSummary;

/**
 * {@link AdapterView.OnItemClickListener}: 列表选项点击后跳转到对应的页面
 * 
 */
class ItemClickListener implements AdapterView.OnItemClickListener {

	/**
	 * 持有引用的宿主类
	 */
	private final UserDetailInfoActivity activity;

	/**
	 * 默认构造方法
	 * 
	 * @param activity
	 *            持有引用的宿主类
	 */
	ItemClickListener(final UserDetailInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The list's adapter must be a MenuListAdapter holding ItemSummary items, or these casts
		// throw.
		ItemSummary itemSummary = (ItemSummary) ((MenuListAdapter) parent
				.getAdapter()).getItem(position);
		Intent intent = activity.getIntent();
		try {
			intent.setClass(activity,
					Class.forName(itemSummary.getSummary()));
			activity.startActivity(intent);
		} catch (ClassNotFoundException e) {
			// An unknown class name is only printed, and no page opens.
			e.printStackTrace();
		}
	}
}
