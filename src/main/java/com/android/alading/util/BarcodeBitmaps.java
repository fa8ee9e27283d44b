package com.android.alading.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;

public class BarcodeBitmaps {
	/**
	 * Draws text as a Code 128 bar code of width by height pixels; with showText the text is
	 * written under the bars.
	 */
	public static Bitmap createBarcodeBitmap(Context context, String text, int width, int height,
			boolean showText) {
		int textSize = showText ? height / 5 : 0;
		Bitmap bitmap = toBitmap(new Code128Writer().encode(text, BarcodeFormat.CODE_128, width, height - textSize));
		if (!showText) {
			return bitmap;
		}
		Bitmap withText = Bitmap.createBitmap(bitmap.getWidth(), height, Bitmap.Config.ARGB_8888);
		withText.eraseColor(Color.WHITE);
		Canvas canvas = new Canvas(withText);
		canvas.drawBitmap(bitmap, 0, 0, null);
		Paint paint = new Paint();
		paint.setTextSize(textSize);
		paint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText(text, withText.getWidth() / 2, height - 2, paint);
		return withText;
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
