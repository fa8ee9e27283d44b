package com.android.alading.util;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

public class QrCodeBitmap {
	/** Draws the QR code of text, black on white, width by height pixels. */
	public static Bitmap createQrCode(String text, int width, int height) throws WriterException {
		BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height);
		return BarcodeBitmaps.toBitmap(matrix);
	}
}
