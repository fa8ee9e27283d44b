package com.android.alading.ui.pointexchange;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.android.alading.adapter.MenuListAdapter;
import com.android.alading.model.ItemTree;

/**
 * Listener for service click events. If the particular service has an activity,
 * the activity will be started. Otherwise the error is printed.
 */
class ChinaTelecomServiceClickListener implements AdapterView.OnItemClickListener {
	
	/** The host activity. */
	final ChinaTelecomPointServiceActivity activity;
	
	/**
	 * Constructor.
	 * 
	 * @param activity Host activity.
	 */
	ChinaTelecomServiceClickListener(ChinaTelecomPointServiceActivity activity) {
		this.activity = activity;
	}

	/**{@inheritDoc}*/
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		MenuListAdapter adapter = (MenuListAdapter) (parent.getAdapter());
		ItemTree item = (ItemTree) adapter.getItem(position);
		
		// Open this activity.
		Intent intent = new Intent();
		intent.putExtra("service", item);
		try {
			// The link must be a fully qualified class name. If it is unknown, the stack trace is
			// printed and nothing opens.
			intent.setClass(activity, Class.forName(item.getLink()));
			activity.startActivity(intent);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}
}
