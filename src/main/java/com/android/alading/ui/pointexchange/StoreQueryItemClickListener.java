/*
 * Moves the store lookup one level deeper per tap: city, area, channel, shop, then shop detail.
 * For the first three levels it advances queryStatus on this activity. It then copies the choices
 * made so far, plus the tapped item's text, into extras and starts a new StoreQueryActivity at the
 * next level.
 */
package com.android.alading.ui.pointexchange;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.android.alading.adapter.MenuListAdapter;
import com.android.alading.model.ShopInfo;

class StoreQueryItemClickListener implements AdapterView.OnItemClickListener{
	final StoreQueryActivity activity;

	StoreQueryItemClickListener(StoreQueryActivity activity){
		this.activity = activity;
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position,
			long id) {
		Object item = ((MenuListAdapter)parent.getAdapter()).getItem(position);
		Intent intent = new Intent();
		if(activity.queryStatus.equals("city")){
			activity.queryStatus = "area";
			// Example: at status city, tapping an item whose text is X starts a screen with city X
			// and store_query_status area.
			intent.putExtra("city", item.toString());
			intent.putExtra("store_query_status", activity.queryStatus);
			intent.setClass(activity, StoreQueryActivity.class);
			activity.startActivity(intent);
		}else if(activity.queryStatus.equals("area")){
			activity.queryStatus = "channel";
			intent.putExtra("city", activity.city);
			intent.putExtra("area", item.toString());
			intent.putExtra("store_query_status", activity.queryStatus);
			intent.setClass(activity, StoreQueryActivity.class);
			activity.startActivity(intent);
		}else if(activity.queryStatus.equals("channel")){
			activity.queryStatus = "shop";
			intent.putExtra("city", activity.city);
			intent.putExtra("area", activity.area);
			intent.putExtra("channel", item.toString());
			intent.putExtra("store_query_status", activity.queryStatus);
			intent.setClass(activity, StoreQueryActivity.class);
			activity.startActivity(intent);
		}else if(activity.queryStatus.equals("shop")){
			activity.queryStatus = "shopDetail";
			intent.putExtra("city", activity.city);
			intent.putExtra("area", activity.area);
			intent.putExtra("channel", activity.channel);
			ShopInfo shopInfo = (ShopInfo)item;
			activity.shop = shopInfo.storeId;
			intent.putExtra("shop", shopInfo.storeId);
			activity.openSelectedShop();
		}
	}

}
