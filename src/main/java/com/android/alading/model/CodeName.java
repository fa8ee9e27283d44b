package com.android.alading.model;

import java.io.Serializable;

/**
 * A code with its name; the name is what a list shows.
 */
public class CodeName implements Serializable {
	public String code;
	public String name;

	@Override
	public String toString() {
		return name;
	}
}
