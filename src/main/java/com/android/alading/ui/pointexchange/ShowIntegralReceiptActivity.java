/*
 * Renders an exchange receipt from a pipe-separated orderInfo extra. Fields 5, 0, 1 and 2 fill the
 * title, order number, print date and expiry date. Field 4 is drawn both as a barcode rotated 90
 * degrees and as a QR code, next to a scaled logo.
 */
package com.android.alading.ui.pointexchange;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.ImageView;

import com.android.alading.R;
import com.android.alading.state.ViewSizes;
import com.android.alading.ui.common.BaseActivity;
import com.android.alading.util.BarcodeBitmaps;
import com.android.alading.util.QrCodeBitmap;
import com.google.zxing.WriterException;

public class ShowIntegralReceiptActivity extends BaseActivity {
	private ImageView barcodeView;
	private ImageView qrCodeView;
	private ImageView qrLogoView;
	protected String tag = "ShowIntegralReceiptActivity";
	
	
	/**
	 * Draws the barcode at WIDE_SIZE by ROW_HEIGHT and rotates it a quarter turn, so width and
	 * height are swapped in the returned bitmap.
	 */
	private Bitmap createRotatedBarcode(final String code) {
		Bitmap bitmapOrig = BarcodeBitmaps.createBarcodeBitmap(getApplicationContext(), code, ViewSizes.WIDE_SIZE, ViewSizes.ROW_HEIGHT, false);
		Matrix matrix = new Matrix(); 
		matrix.postRotate(90);
		return Bitmap.createBitmap(bitmapOrig,0,0, bitmapOrig.getWidth(),bitmapOrig.getHeight(), matrix, true);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_show_integral_receipt);
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		String info = extras.getString("orderInfo");
		// split takes a regex, so the pipe must be escaped. At least six fields, indexes 0 to 5,
		// are required.
		String[] infoArray = info.split("\\|");
		
		setHighlightedText(R.id.receiptTitle, R.string.receiptTitle, infoArray[5], Color.BLACK);
		setHighlightedText(R.id.orderNo, R.string.orderNo, infoArray[0], Color.BLACK);
		setHighlightedText(R.id.printDate, R.string.printDate, infoArray[1], Color.BLACK);
		setHighlightedText(R.id.expiredDate,R.string.expiredDate, infoArray[2], Color.BLACK);
		
		barcodeView = (ImageView) findViewById(R.id.barcodeTwo);
		barcodeView.setImageBitmap(createRotatedBarcode(infoArray[4]));
		
		qrCodeView = (ImageView) findViewById(R.id.qr_code);
		// A QR encoding failure is only printed and leaves that view empty; the rest of the
		// receipt is still drawn.
		try {
			Bitmap qrBitmap = QrCodeBitmap.createQrCode(infoArray[4], ViewSizes.MEDIUM_SIZE, ViewSizes.MEDIUM_SIZE);
			qrCodeView.setImageBitmap(qrBitmap);
		} catch (WriterException e) {
			e.printStackTrace();
		}
		qrLogoView = (ImageView) findViewById(R.id.qr_code_logo);
		Drawable drawable = getResources().getDrawable(R.drawable.qr_logo);
		// The cast requires qr_logo to be a bitmap drawable; the bitmap is then scaled to a
		// SMALL_SIZE square without filtering.
		BitmapDrawable bd = (BitmapDrawable) drawable;
		Bitmap bm = Bitmap.createScaledBitmap(bd.getBitmap(), ViewSizes.SMALL_SIZE, ViewSizes.SMALL_SIZE, false);
		qrLogoView.setImageBitmap(bm);
		
	}

}
