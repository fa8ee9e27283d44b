package com.android.alading.model;

import java.io.Serializable;

/**
 * One point card: id its name, status its points, time the unit, type its image address, name the
 * account id and price the point id.
 */
public class DetailInfo implements Serializable {
	public String id;
	public String status;
	public String time;
	public String type;
	public String name;
	public String price;

	public String getId() {
		return id;
	}

	public String getStatus() {
		return status;
	}

	public String getTime() {
		return time;
	}

	public String getType() {
		return type;
	}

	public String getName() {
		return name;
	}

	public String getPrice() {
		return price;
	}
}
