/*
 * Shows the child services of the current service as a tappable list under a fixed tip. The cast
 * requires serviceInfo to be an ItemTree; its children feed MenuListAdapter, and taps go to
 * ChinaTelecomServiceClickListener, which is given this activity.
 */
package com.android.alading.ui.pointexchange;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.android.alading.R;
import com.android.alading.adapter.MenuListAdapter;
import com.android.alading.model.ItemTree;
import com.android.alading.ui.common.BaseActivity;

public class ChinaTelecomPointServiceActivity extends BaseActivity {
	protected String  TAG = "ChinaTelecomPointServiceActivity";
	
    private TextView warmTipText;

	@Override
    public void onCreate(Bundle savedInstanceState) {
    	setContentView(R.layout.activity_chinatelecompointservice);
        super.onCreate(savedInstanceState);
        
        // A serviceInfo that is not an ItemTree makes this cast throw ClassCastException.
        ItemTree chinaTelecomService = (ItemTree) this.serviceInfo;
        MenuListAdapter adapter = new MenuListAdapter(this, chinaTelecomService.getChildren());
        ListView list = (ListView) findViewById(R.id.chinaTelecomPointService);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new ChinaTelecomServiceClickListener(this));
        
        warmTipText = (TextView) findViewById(R.id.warm_tip);
        warmTipText.setText(getString(R.string.page_telecom_service_warm_tip));
    }
}
