package com.android.alading.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A linear layout that carries one object, e.g. the item it shows.
 */
public class GLinearLayout extends LinearLayout {
	private Object data;

	public GLinearLayout(Context context) {
		super(context);
	}

	public GLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setData(Object data) {
		this.data = data;
	}

	public Object getData() {
		return data;
	}
}
