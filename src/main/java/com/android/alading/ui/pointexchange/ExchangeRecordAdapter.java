/*
 * List adapter for exchange record rows, where each row shows the item's toString text and either
 * a delete button in edit mode or an arrow otherwise. Delete clicks go through RowDeleteListener
 * to the registered OnDeleteClickListener with the row position. Callers change setEditMode and
 * then call notifyDataSetChanged so that rows are rebound.
 */
package com.android.alading.ui.pointexchange;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.alading.R;
import com.android.alading.adapter.ViewHolder;
import com.android.alading.ui.common.OnDeleteClickListener;

import java.util.List;

public class ExchangeRecordAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List items;
    OnDeleteClickListener deleteListener;
	private boolean editMode = false;
	String logTag="MenuListAdapter";
	final QueryExchangeRecodeActivity activity;
	public ExchangeRecordAdapter(QueryExchangeRecodeActivity activity,Context context, List items,boolean editMode){
		this.activity = activity;
		inflater=LayoutInflater.from(context);
		this.items = items;
		this.editMode=editMode;
	}
	public void setDeleteListener(OnDeleteClickListener listener){
    	// A null listener is ignored, so any listener set earlier stays in place.
    	if(listener!=null){
    		deleteListener = listener;
    	}
    }
	public void setEditMode(boolean editMode){
		this.editMode = editMode;
	}
	@Override
	public int getCount() {
		// A null list counts as empty, so no rows are requested.
		return items==null?0:items.size();
	}

	@Override
	public Object getItem(int position) {
		return items!=null?items.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Recycled row views keep their ViewHolder in the tag, so findViewById runs only once per
		// inflated view.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.partner_row_item_without_logo, null);
			holder.title = (TextView) convertView.findViewById(R.id.textView1);
			holder.deleteButton=(Button) convertView.findViewById(R.id.delete_btn);
			holder.arrow=(ImageView) convertView.findViewById(R.id.imageView2);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if(editMode){
			holder.deleteButton.setVisibility(View.VISIBLE);
			// A new listener is attached on each bind because a recycled row may now show a
			// different position.
			holder.deleteButton.setOnClickListener(new RowDeleteListener(this,position));
			holder.arrow.setVisibility(View.GONE);
		}else{
			holder.deleteButton.setVisibility(View.GONE);
			holder.arrow.setVisibility(View.VISIBLE);
		}
		Object item = items.get(position);
		holder.title.setText(item.toString());
		return convertView;
	}
}
