package com.android.alading.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A image view that carries one object, e.g. the item it shows.
 */
public class GImageView extends ImageView {
	private Object data;

	public GImageView(Context context) {
		super(context);
	}

	public GImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setData(Object data) {
		this.data = data;
	}

	public Object getData() {
		return data;
	}
}
