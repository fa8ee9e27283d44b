package com.android.alading.model;

/**
 * A service request: the method name first in names, then the parameter keys and values.
 */
public class ParamMap {
	private String[] names;
	private String[] keys;
	private String[] values;

	public String[] getNames() {
		return names;
	}

	public String[] getKeys() {
		return keys;
	}

	public String[] getValues() {
		return values;
	}
}
