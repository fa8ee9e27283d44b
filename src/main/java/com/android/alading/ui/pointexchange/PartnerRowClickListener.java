/*
 * Opens the exchange record list for the clicked partner row, whose view must be a GTableRow
 * holding an ItemTree; the item's code goes into the partner extra and its id into partnerName.
 */
package com.android.alading.ui.pointexchange;

import android.content.Intent;
import android.view.View;

import com.android.alading.model.ItemTree;
import com.android.alading.view.GTableRow;

class PartnerRowClickListener implements View.OnClickListener{
	final QueryPartnerActivity activity;

	PartnerRowClickListener(QueryPartnerActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		ItemTree item = (ItemTree)((GTableRow)v).getData();
		Intent intent = new Intent();
		intent.putExtra("partner", item.getCode());
		intent.putExtra("partnerName", item.getId());
		intent.setClass(activity, QueryExchangeRecodeActivity.class);
		activity.startActivity(intent);

	}

}
