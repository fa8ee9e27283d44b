package com.android.alading.util;

/**
 * Turns full-width characters (as typed by Chinese input methods) into their half-width forms.
 */
public class FullWidthConverter {
	public static String toHalfWidth(String text) {
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			if (chars[i] == '\u3000') {
				chars[i] = ' ';
			} else if (chars[i] >= '\uff01' && chars[i] <= '\uff5e') {
				chars[i] = (char) (chars[i] - 0xfee0);
			}
		}
		return new String(chars);
	}

	/** Splits a service reply such as "true|1024|message|url" on '|', after toHalfWidth. */
	public static String[] splitByPipe(String text) {
		return toHalfWidth(text).split("\\|");
	}
}
