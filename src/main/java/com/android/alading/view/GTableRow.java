package com.android.alading.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TableRow;

/**
 * A table row that carries one object, e.g. the item it shows.
 */
public class GTableRow extends TableRow {
	private Object data;

	public GTableRow(Context context) {
		super(context);
	}

	public GTableRow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setData(Object data) {
		this.data = data;
	}

	public Object getData() {
		return data;
	}
}
