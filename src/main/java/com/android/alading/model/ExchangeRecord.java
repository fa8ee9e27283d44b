package com.android.alading.model;

/**
 * A saved exchange order. info is the raw "number|createTime|expireTime|title|barCode|amount"
 * string, type the channel name and status the use status (0 unused, 1 used, 2 expired).
 */
public class ExchangeRecord {
	public String code;
	public String barCode;
	public String title;
	public String exchangeTime;
	public String outTime;
	public String memberId;
	public String info;
	public String type;
	public String amount;
	public String status;
	public String udid;

	public String getCode() {
		return code;
	}

	public String getExchangeTime() {
		return exchangeTime;
	}

	public String getRawData() {
		return info;
	}

	public String getAmount() {
		return amount;
	}

	public String getTitle() {
		return title;
	}

	@Override
	public String toString() {
		return title + "  " + exchangeTime;
	}
}
