package com.android.alading.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The views of one list row, kept as the row's tag.
 */
public class ViewHolder {
	public TextView title;
	public Button deleteButton;
	public ImageView arrow;
}
