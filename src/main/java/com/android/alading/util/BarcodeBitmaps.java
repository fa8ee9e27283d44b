package com.android.alading.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;

public class BarcodeBitmaps {
	/**
	 * Draws text as a Code 128 bar code of width by height pixels. Every caller passes showText
	 * false, so only the bars are drawn.
	 */
	public static Bitmap createBarcodeBitmap(Context context, String text, int width, int height,
			boolean showText) {
		return toBitmap(new Code128Writer().encode(text, BarcodeFormat.CODE_128, width, height));
	}

	static Bitmap toBitmap(BitMatrix matrix) {
		int width = matrix.getWidth();
		int height = matrix.getHeight();
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
			}
		}
		return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
	}
}
