package com.android.alading.model;

import java.io.Serializable;

/**
 * One point card: its name, points, point unit, image address, account id and point id.
 */
public class DetailInfo implements Serializable {
	public String cardName;
	public String points;
	public String unit;
	public String imageUrl;
	public String accountId;
	public String pointId;

	public String getCardName() {
		return cardName;
	}

	public String getPoints() {
		return points;
	}

	public String getUnit() {
		return unit;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getAccountId() {
		return accountId;
	}

	public String getPointId() {
		return pointId;
	}
}
