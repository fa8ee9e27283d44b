package com.android.alading.model;

/**
 * An area; value is its city.
 */
public class CodeNameValue extends CodeName {
	public String value;
}
