package com.android.alading.model;

import java.io.Serializable;

/**
 * A menu entry: id is the title shown, name the service code ("0101", "02", ...).
 */
public class ItemBase implements Serializable {
	public String id;
	public String name;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return id;
	}
}
