package com.android.alading.util;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.Collections;

public class QrCodeBitmap {
	/**
	 * Draws the QR code of text, black on white, width by height pixels, at the highest error
	 * correction, so that it still reads with the receipts' logo over its centre.
	 */
	public static Bitmap createQrCode(String text, int width, int height) throws WriterException {
		BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height,
				Collections.singletonMap(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H));
		return BarcodeBitmaps.toBitmap(matrix);
	}
}
