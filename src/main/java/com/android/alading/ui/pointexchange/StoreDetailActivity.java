/*
 * Shows the name, address and telephone number of the ShopInfo passed as the store_detail extra.
 */
package com.android.alading.ui.pointexchange;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.android.alading.R;
import com.android.alading.model.ShopInfo;
import com.android.alading.ui.common.BaseActivity;

public class StoreDetailActivity extends BaseActivity{
	private ShopInfo store;
	private TextView shopNameView;
	private TextView addressView;
	private TextView telView;
	protected String tag = "StoreDetailActivity";


	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_store_detail);
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// The extra has to be present, because its fields are read directly.
		store = (ShopInfo) intent.getSerializableExtra("store_detail");
		shopNameView = (TextView) findViewById(R.id.shopName);
		shopNameView.setText(store.storeName);
		
		addressView = (TextView) findViewById(R.id.v_shopAddress);
		addressView.setText(store.address);
		
		telView = (TextView) findViewById(R.id.v_shopTel);
		telView.setText(store.telephone);
		
		
	}

}
