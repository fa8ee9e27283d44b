/*
 * Walks a store hierarchy one level per screen. The store_query_status extra selects city, area,
 * channel or shop, and the matching list comes from PointExchangeManager, filtered by the city,
 * area and channel extras. Row taps go to StoreQueryItemClickListener. StoreQueryHandler is
 * registered under id 1 only between onResume and onPause. queryStatus is shared with onRestart,
 * which steps it back one level when the screen is returned to after it changed.
 */
package com.android.alading.ui.pointexchange;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.alading.R;
import com.android.alading.adapter.MenuListAdapter;
import com.android.alading.model.ShopInfo;
import com.android.alading.server.HandlerRegistry;
import com.android.alading.server.PointExchangeManager;
import com.android.alading.ui.common.BaseActivity;
import com.android.alading.util.ListViewHeightUtil;

import java.util.List;

public class StoreQueryActivity extends BaseActivity {
	private PointExchangeManager serverClient;
	/**
	 * Current level. It starts as the intent's value and becomes shopDetail when a store is
	 * opened.
	 */
	String queryStatus;
	String city;
	String area;
	String channel;
	String shop;
	private ScrollView scrollView;
	private TextView statusView;
	protected String tag = "Alading-StoreQueryActivity";

	/**
	 * Public and bound to this activity so that it can be registered with HandlerRegistry.
	 */
	public Handler storeQueryHandler = new StoreQueryHandler(StoreQueryActivity.this);


	/**
	 * Sets the level to shopDetail before starting the detail screen, so that onRestart steps it
	 * back to shop.
	 */
	private void openStoreDetail(ShopInfo storeInfo) {
		Intent intent = new Intent();
		queryStatus = "shopDetail";
		intent.putExtra("store_detail", storeInfo);
		intent.putExtra("store_query_status", queryStatus);
		intent.setClass(StoreQueryActivity.this, StoreDetailActivity.class);
		startActivity(intent);
	}
	
	/**
	 * The list is hidden in onCreate and made visible only here, with its height set from its rows
	 * and the selection reset to the top.
	 */
	private void showStoreList(List menuList) {
		MenuListAdapter adapter = new MenuListAdapter(this, menuList);
		ListView listView = (ListView) findViewById(R.id.storeList);
		listView.setVisibility(View.VISIBLE);
		listView.setAdapter(adapter);
		ListViewHeightUtil.setListViewHeight(listView);
		listView.setOnItemClickListener(new StoreQueryItemClickListener(StoreQueryActivity.this));
		listView.setSelection(0);
	}
	
	final void openSelectedShop()
	{
		// shop comes from the intent and is looked up by findShop.
		openStoreDetail(serverClient.findShop(shop));
	}
	
	final void queryCities() {
		List cityMenuList = serverClient.getCityList();
		showStoreList(cityMenuList);
	}
	final void queryAreas() {
		List areaMenuList = serverClient.getAreaList(city);
		showStoreList(areaMenuList);
	}
	final void queryChannels() {
		List channelMenuList = serverClient.getChannelList();
		showStoreList(channelMenuList);
	}

	final void queryShops() {
		List shopMenuList = serverClient.getShopList(city, area, channel);
		showStoreList(shopMenuList);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_storequery);
		super.onCreate(savedInstanceState);
		serverClient = PointExchangeManager.getInstance(StoreQueryActivity.this);
		Intent intent = getIntent();
		queryStatus = intent.getStringExtra("store_query_status");
		city = intent.getStringExtra("city");
		area = intent.getStringExtra("area");
		channel = intent.getStringExtra("channel");
		shop = intent.getStringExtra("shop");
		ListView listView = (ListView) findViewById(R.id.storeList);
		listView.setVisibility(View.GONE);
		statusView = (TextView) findViewById(R.id.query_store_status);
		// queryStatus must not be null. For shopDetail or an unknown value, the list stays hidden.
		if (queryStatus.equals("city")) {
			statusView.setText(R.string.page_query_shop_city_status);
			queryCities();
		} else if (queryStatus.equals("area")) {
				statusView.setText(R.string.page_query_shop_area_status);
			queryAreas();
		} else if (queryStatus.equals("channel")) {
			statusView.setText(R.string.page_query_shop_channel_status);
			queryChannels();
		} else if (queryStatus.equals("shop")) {
			statusView.setText(R.string.page_query_shop_shop_status);
			queryShops();
		} else if (queryStatus.equals("shopDetail")) {
		}

		scrollView = (ScrollView) findViewById(R.id.scrollView1);
		// Scrolls back to the top after the list has been filled.
		scrollView.smoothScrollTo(0, 0);

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with onResume, so the registry holds the handler only while the screen is in the
		// foreground.
		HandlerRegistry.unregisterHandler(1, 
        		storeQueryHandler);
	}
	
	/**
	 * Returning to this screen from the next level steps the status one level back up, for example
	 * from shop to channel. The list itself is not reloaded.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		// Left and returned to without a tap, the status still matches the list.
		if (queryStatus.equals(getIntent().getStringExtra("store_query_status"))) {
			return;
		}
		if (queryStatus.equals("area")) {
			queryStatus = "city";
		} else if (queryStatus.equals("channel")) {
			queryStatus = "area";
		} else if (queryStatus.equals("shop")) {
			queryStatus = "channel";
		} else if (queryStatus.equals("shopDetail")) {
			queryStatus = "shop";
		} 
	}

	@Override
	protected void onResume() {
		super.onResume();	
		HandlerRegistry.registerHandler(1, 
        		storeQueryHandler);
    }

}
