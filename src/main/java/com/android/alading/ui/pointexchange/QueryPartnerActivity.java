/*
 * Lists the partners from PointExchangeManager's menu list as clickable table rows, one row per
 * ItemTree. Each row is labelled with the item id and handled by PartnerRowClickListener.
 * addPartnerRows depends on partnerTable, which only bindClickListeners sets.
 */
package com.android.alading.ui.pointexchange;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TextView;

import com.android.alading.R;
import com.android.alading.model.ItemTree;
import com.android.alading.server.PointExchangeManager;
import com.android.alading.ui.common.BaseActivity;
import com.android.alading.view.GTableRow;

import java.util.Iterator;
import java.util.List;

public class QueryPartnerActivity extends BaseActivity {
	
	private PointExchangeManager serverClient;
	private TableLayout partnerTable;
	/**
	 * Each row is given its ItemTree through setData and its own PartnerRowClickListener; an empty
	 * list adds no rows.
	 */
	private void addPartnerRows(List menuList) {

		Iterator iterator = menuList.iterator();
		LayoutInflater  inflater = getLayoutInflater();
		while (iterator.hasNext()) {
			ItemTree item = (ItemTree) iterator.next();
			// Inflated with no parent, so layout params are supplied when the row is added to the
			// table.
			GTableRow tvRow = (GTableRow) inflater.inflate(R.layout.partner_row_item_without_logo, null);
			tvRow.setData(item);
            tvRow.setClickable(true); 
            tvRow.setOnClickListener(new PartnerRowClickListener(this));
            TextView tv= (TextView) tvRow.findViewById(R.id.textView1); 
            tv.setText(item.getId());
            partnerTable.addView(tvRow, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,	ViewGroup.LayoutParams.WRAP_CONTENT));
		}
	}
	@Override
	protected void initViews() {
		super.initViews();
		
	}

	@Override
	protected void bindClickListeners() {
		super.bindClickListeners();
		partnerTable = (TableLayout) findViewById(R.id.partner_list);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_query_partner);
		super.onCreate(savedInstanceState);
		serverClient = PointExchangeManager.getInstance(QueryPartnerActivity.this);
		List menuList = serverClient.getMenuList();
		addPartnerRows(menuList);

		
	}

}
