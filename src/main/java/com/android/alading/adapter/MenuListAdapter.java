/*
 * Binds a list of any objects to rows of the no-logo partner layout, and each row shows its item's
 * toString() in textView1. A new row gets a ViewHolder stored as its tag, and a recycled row reads
 * that holder back, so findViewById runs once for each row view and not once for each bind.
 */
package com.android.alading.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.alading.R;

import java.util.List;

/**
 * Lists items by their toString(), one row each.
 */
public class MenuListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List items;

	public MenuListAdapter(Context context, List items) {
		inflater = LayoutInflater.from(context);
		this.items = items;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows instead of failing.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.partner_row_item_without_logo, null);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.textView1);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.title.setText(items.get(position).toString());
		return convertView;
	}
}
