/*
 * Shows the receipt for a completed point exchange: orderInfo from the Intent is split on '|' into
 * fields shown as text, a rotated barcode and a QR code of field 4, and a service logo picked by
 * code prefix. The two detail panels are measured, drawn into bitmaps and rotated 90 degrees, then
 * shown as images while the order detail layout is hidden. Unless opened from the query screen,
 * the order is saved as an ExchangeRecord on a PointResultLoaderThread. Only an unrepeated back
 * press from the query screen reaches the default key handling.
 */
package com.android.alading.ui.pointexchange;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.alading.R;
import com.android.alading.model.ExchangeRecord;
import com.android.alading.server.PointExchangeManager;
import com.android.alading.state.GlobalState;
import com.android.alading.state.ViewSizes;
import com.android.alading.ui.common.BaseActivity;
import com.android.alading.util.BarcodeBitmaps;
import com.android.alading.util.Logger;
import com.android.alading.util.QrCodeBitmap;
import com.google.zxing.WriterException;

public class PointResultActivity extends BaseActivity
{

	private ImageView barcodeImage;
	private ImageView qrCodeImage;
	private ImageView qrCodeLogo;
	private ImageView serviceLogo;
	private ImageView leftDetailImage;
	private ImageView rightDetailImage;
	
	private String from;
	
	private LinearLayout detailLeft;
	private LinearLayout detailRight;
	private LinearLayout orderDetail;

	PointExchangeManager server;
	protected String tag = "Alading-PointResultActivity";

	/**
	 * Draws a barcode of s at WIDE_SIZE by ROW_HEIGHT and rotates it 90 degrees, so the shown
	 * image is ROW_HEIGHT wide and WIDE_SIZE tall.
	 */
	private Bitmap createRotatedBitmap(String s)
	{
		int width = ViewSizes.WIDE_SIZE;
		int height = ViewSizes.ROW_HEIGHT;
		
		Bitmap bitmap = BarcodeBitmaps.createBarcodeBitmap(getApplicationContext(), s, width, height, false);
		Matrix matrix = new Matrix(); 
        matrix.postRotate(90);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		setContentView(R.layout.activity_pointresult);
		super.onCreate(savedInstanceState);
		
		server = PointExchangeManager.getInstance(this);

		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		// PointExchangeActivity puts no "from" extra, so a null value counts like "pointexchange"
		// and hides the back button.
		from = extras.getString("from");
		if(from == null || from.equals("pointexchange")){
			backButton.setVisibility(View.GONE);
		}else{
			backButton.setVisibility(View.VISIBLE);
		}
		
		String orderInfo = extras.getString("orderInfo");
		// split takes a regex, so the pipe is escaped. At least six fields are needed: 0 order
		// number, 1 print date, 2 expiry, 4 code for barcode and QR, 5 amount. split drops
		// trailing empty strings, so an empty field 5 also makes the index 5 read throw.
		String[] orderInfoDetail = orderInfo.split("\\|");

		Logger.log(tag, "orderInfoDetail[5]: "+orderInfoDetail[5]);
		setHighlightedText(R.id.order_money, R.string.receiptTitle, orderInfoDetail[5], Color.BLACK);
		setHighlightedText(R.id.order_number, R.string.orderNo, orderInfoDetail[0], Color.BLACK);
		setHighlightedText(R.id.order_craete, R.string.printDate, orderInfoDetail[1], Color.BLACK);
		setHighlightedText(R.id.order_expire, R.string.expiredDate, orderInfoDetail[2], Color.BLACK);

		barcodeImage = (ImageView) findViewById(R.id.barcodeTwo);
		barcodeImage.setImageBitmap(createRotatedBitmap(orderInfoDetail[4]));

		qrCodeImage = (ImageView) findViewById(R.id.qr_code);
		try
		{
			// A WriterException leaves the QR view without an image; the screen still opens.
			qrCodeImage.setImageBitmap(QrCodeBitmap.createQrCode(orderInfoDetail[4], ViewSizes.MEDIUM_SIZE, ViewSizes.MEDIUM_SIZE));
		}
		catch (WriterException e)
		{
			e.printStackTrace();
		}

		qrCodeLogo = (ImageView) findViewById(R.id.qr_code_logo);
		// The logo resource is cast to BitmapDrawable and scaled to a SMALL_SIZE square without
		// filtering.
		Bitmap bitmapOfLogo = Bitmap.createScaledBitmap(((BitmapDrawable) getResources().getDrawable(R.drawable.qr_logo)).getBitmap(), ViewSizes.SMALL_SIZE, ViewSizes.SMALL_SIZE, false);
		qrCodeLogo.setImageBitmap(bitmapOfLogo);

		// the service code picks the service icon
		int resid = R.drawable.telecom_logo_big;
		// Tests run in order and an unmatched prefix keeps the default telecom logo; 04 and 05
		// share one logo.
		String serviceCode = serviceInfo.getName();

		if(serviceCode.startsWith("01")){
			resid = R.drawable.telecom_logo_big;
		}else if(serviceCode.startsWith("05") || serviceCode.startsWith("04")){
			resid = R.drawable.pingan_logo_big;
		}else if(serviceCode.startsWith("06")){
			resid = R.drawable.jieduitong_logo_big;
		}else if(serviceCode.startsWith("02")){
			resid = R.drawable.zhimaidao_logo_big;
		}else if(serviceCode.startsWith("07")){
			resid = R.drawable.spdbank_logo_big;
		}else if(serviceCode.startsWith("03")){
			resid = R.drawable.jixiangtong_logo_big;
		}
		serviceLogo = (ImageView) findViewById(R.id.service_logo);
		serviceLogo.setImageDrawable(getResources().getDrawable(resid));

		leftDetailImage = (ImageView) findViewById(R.id.detail_image_left);
		detailLeft = (LinearLayout) findViewById(R.id.detail_left);
		// Measuring with UNSPECIFIED and calling layout gives the panel its natural size; a panel
		// never laid out has zero width and height, and createBitmap rejects zero sizes.
		detailLeft.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		detailLeft.layout(0, 0, detailLeft.getMeasuredWidth(), detailLeft.getMeasuredHeight());
		Bitmap b1 = Bitmap.createBitmap(detailLeft.getWidth(), detailLeft.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas c1 = new Canvas(b1);
		// Shifts by the scroll offset so drawing starts at the panel's visible origin.
		c1.translate(-detailLeft.getScrollX(), -detailLeft.getScrollY());
		detailLeft.draw(c1);
		Matrix matrix1 = new Matrix(); 
		matrix1.postRotate(90);
		// The 90-degree rotation swaps the width and height of the captured image.
		Bitmap resizedBitmap1 = Bitmap.createBitmap(b1, 0, 0, b1.getWidth(), b1.getHeight(), matrix1, true);
		leftDetailImage.setImageBitmap(resizedBitmap1);

		rightDetailImage = (ImageView) findViewById(R.id.detail_image_right);
		// Same capture and rotation as the left panel.
		detailRight = (LinearLayout) findViewById(R.id.detail_right);
		detailRight.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		detailRight.layout(0, 0, detailRight.getMeasuredWidth(), detailRight.getMeasuredHeight());
		Bitmap b = Bitmap.createBitmap(detailRight.getWidth(), detailRight.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);
		c.translate(-detailRight.getScrollX(), -detailRight.getScrollY());
		detailRight.draw(c);
		Matrix matrix = new Matrix(); 
		matrix.postRotate(90);
		Bitmap resizedBitmap = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), matrix, true);
		rightDetailImage.setImageBitmap(resizedBitmap);
		
		orderDetail = (LinearLayout) findViewById(R.id.order_detail);
		// Hidden once both panels have been captured; only the rotated images stay on screen.
		orderDetail.setVisibility(View.GONE);
		
		leftDetailImage.setVisibility(View.VISIBLE);
		rightDetailImage.setVisibility(View.VISIBLE);

			
		/* 如果是积分兑换过来的，则记到数据库， 如果是从查询过来，数据库已经有存过了 。*/
		if(from == null || !from.equals("queryexchange")){
			// Fields copy the split order text; title comes from serviceInfo.getId(), type from
			// the channel name for the code, and status starts at "0".
			ExchangeRecord record = new ExchangeRecord();
			
			record.barCode = orderInfoDetail[4];
			record.title = serviceInfo.getId();
			record.exchangeTime = orderInfoDetail[1];
			record.outTime = orderInfoDetail[2];		//有效期
			record.memberId = GlobalState.deviceInfo.getMemberId();
			record.info = orderInfo;
			record.code = orderInfoDetail[0];
			record.type = server.codeToChannelName(serviceInfo.getName());
			record.amount = orderInfoDetail[5];
			record.status = "0";
			record.udid = GlobalState.deviceInfo.getUdid();
			// start() runs the save on the thread rather than in onCreate.
			PointResultLoaderThread loaderThread = new PointResultLoaderThread(this, record);
			loaderThread.start();
		}
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Only an unrepeated back press when from is "queryexchange" goes to super.onKeyDown;
		// every other key, including back from the exchange flow, returns true and is consumed.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0) && from != null && from.equals("queryexchange"))
		{
			Logger.log(tag, "mFrom: "+from);
			return super.onKeyDown(keyCode, event);
		}else{
			Logger.log(tag, "gona stay");
			return true;
		}
	}
}
