/*
 * Lists the sub-services of the current menu node: serviceInfo is cast to ItemTree, its children
 * fill the ListView through MenuListAdapter, and item taps go to
 * PointExchangeServiceClickListener. The tip text appears only when the node name ends in 01;
 * otherwise the tip view is removed from the layout.
 */
package com.android.alading.ui.pointexchange;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.alading.R;
import com.android.alading.adapter.MenuListAdapter;
import com.android.alading.model.ItemTree;
import com.android.alading.ui.common.BaseActivity;

public class PointExchangeServiceActivity extends BaseActivity {

	private TextView warmTip;
	protected String tag = "Alading-PointServiceActivity";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_pointexchange_service);
		super.onCreate(savedInstanceState);

		// serviceInfo must be an ItemTree here or the cast throws.
		ItemTree itemTree = (ItemTree) serviceInfo;
		MenuListAdapter adapter = new MenuListAdapter(this, itemTree.getChildren());
		ListView listView = (ListView) findViewById(R.id.chinaTelecomPointService);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new PointExchangeServiceClickListener(this));

		
		warmTip= (TextView) findViewById(R.id.warm_tip);
		if (itemTree.getName().endsWith("01")) {
			warmTip.setText(getString(R.string.page_telecom_service_warm_tip));
		}else{
			warmTip.setVisibility(View.GONE);
		}

	}
	

}
