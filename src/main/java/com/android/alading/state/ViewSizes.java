package com.android.alading.state;

/**
 * Sizes in pixels of the bar code, QR code and its logo on the receipts.
 */
public class ViewSizes {
	public static final int WIDE_SIZE = 400;
	public static final int ROW_HEIGHT = 120;
	public static final int MEDIUM_SIZE = 200;
	public static final int SMALL_SIZE = 30;
}
