package com.android.alading.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The point cards of one member.
 */
public class ItemGroup implements Serializable {
	private List<DetailInfo> items = new ArrayList<DetailInfo>();

	public List<DetailInfo> getItems() {
		return items;
	}
}
