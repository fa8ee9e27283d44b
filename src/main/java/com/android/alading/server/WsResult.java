/*
 * Holds a service reply's list and interface name, and naming it "AppUpdateCheck" sets the
 * inherited code to 0.
 */
package com.android.alading.server;

import java.util.List;

public class WsResult extends Result {
	private String name;
	private List data;

	public void setData(Object data) {
		this.data = (List) data;
	}

	public void setName(String name) {
		this.name = name;
		if (this.name.equals("AppUpdateCheck"))
			this.code = 0;
	}

	public List getData() {
		return this.data;
	}
}
