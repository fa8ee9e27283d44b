package com.android.alading.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A main-menu service with its child services. link is the activity class name, code the partner
 * code, and tag, description and imageUrl name the icon as resource name, type and package.
 */
public class ItemTree extends ItemBase {
	public List<ItemTree> children = new ArrayList<ItemTree>();
	public String link;
	public String code;
	public String tag;
	public String description;
	public String imageUrl;

	public List<ItemTree> getChildren() {
		return children;
	}

	public String getLink() {
		return link;
	}

	public String getCode() {
		return code;
	}

	public String getTag() {
		return tag;
	}

	public String getDescription() {
		return description;
	}

	public String getImageUrl() {
		return imageUrl;
	}
}
