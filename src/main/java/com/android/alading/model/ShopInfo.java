package com.android.alading.model;

import java.io.Serializable;

/**
 * A shop; cityId, areaId and channelId hold the names of its city, area and channel.
 */
public class ShopInfo implements Serializable {
	public String storeId;
	public String storeName;
	public String address;
	public String telephone;
	public String cityId;
	public String areaId;
	public String channelId;

	@Override
	public String toString() {
		return storeName;
	}
}
