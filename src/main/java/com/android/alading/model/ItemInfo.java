package com.android.alading.model;

/**
 * An entry of the "more" list; extraInfo is the activity class name it opens.
 */
public class ItemInfo extends ItemBase {
	public String extraInfo;

	public String getExtraInfo() {
		return extraInfo;
	}
}
