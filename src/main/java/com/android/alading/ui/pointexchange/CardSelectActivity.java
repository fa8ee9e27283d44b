/*
 * Lists the cards the user can exchange points for and forwards the choice. onCreate reads the
 * session id, request id, phone, rate and the card ItemGroup from the starting intent, addCards
 * builds one clickable row per card and starts a BitmapLoadTask for its picture, and onClick sends
 * the tapped card together with those session values to PointExchangeActivity.
 */
package com.android.alading.ui.pointexchange;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.alading.R;
import com.android.alading.model.DetailInfo;
import com.android.alading.model.ItemGroup;
import com.android.alading.ui.common.BaseActivity;
import com.android.alading.view.GImageView;
import com.android.alading.view.GLinearLayout;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.List;

public class CardSelectActivity extends BaseActivity {
	
	//Log LOG 标志
	protected String tag = "CardSelectActivity";
	
	/**
	 * 供用户选择的卡片列表
	 */
	private LinearLayout cardContainer;
	/**
	 * 卡的列表
	 */
	private ItemGroup cardList;
	/**
	 * 终端会话ID
	 */
	private String terminalSessionId;
	/**
	 * 交易请求ID
	 */
	private String requestId;
	/**
	 * 手机号码
	 */
	private String phone;
	/**
	 * 积分对应每种卡的比率
	 */
	private String pointRate;

	@SuppressWarnings("unchecked")
	private void addCards(List<DetailInfo> cards) {
		// Rows are added in list order; an empty list leaves the container empty.
		Iterator<DetailInfo> iterator = cards.iterator();

		LayoutInflater layoutInflater = getLayoutInflater();
		while (iterator.hasNext()) {
			DetailInfo detailInfo = iterator.next();

			// Inflating with a null parent gives a detached row, which gets explicit wrap-content
			// layout params when it is added below.
			GLinearLayout cardGroup = (GLinearLayout) layoutInflater.inflate(R.layout.card_info,
					null);
			GImageView imageView = (GImageView) cardGroup.findViewById(R.id.cardImage);
			imageView.setClickable(true);
			// The image and the row carry the same DetailInfo, so onClick can read the card from
			// whichever one was tapped.
			imageView.setData(detailInfo);
			// Each card starts its own loader task with that card's image URL.
			BitmapLoadTask loadTask = new BitmapLoadTask(this, imageView);
			loadTask.execute(new String[] { detailInfo.getImageUrl() });
			imageView.setOnClickListener(this);
			((TextView) cardGroup.findViewById(R.id.cardName))
					.setText(detailInfo.getCardName());
			((TextView) cardGroup.findViewById(R.id.cardAmount))
					.setText(detailInfo.getPoints());
			((TextView) cardGroup.findViewById(R.id.cardUint))
					.setText(detailInfo.getUnit());
			cardGroup.setData(detailInfo);
			cardGroup.setOnClickListener(this);

			cardContainer.addView(cardGroup, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}
	}
	
	/**
	 * Fetches and decodes one image over HTTP; the result is null when an IOException occurs or
	 * when the stream cannot be decoded, so callers must cope with a missing picture.
	 */
	public Bitmap downloadBitmap(String uri) {
		Bitmap bitmap = null;
		try {
			URL url = new URL(uri);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			// An image host that does not answer gives up after 10 seconds, so later loads still run.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setDoInput(true);
			conn.connect();
			InputStream is = conn.getInputStream();
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		
		Intent intent = new Intent();
		intent.putExtra("service", serviceInfo);
		
		// Taps on the row and on its image build the same intent; clicks on any other view get
		// only the base handling and start nothing here.
		if(v instanceof GLinearLayout){
			GLinearLayout ll = (GLinearLayout)v;
			DetailInfo detailInfo = (DetailInfo) ll.getData();
			
			intent.putExtra("terminalSessionId", terminalSessionId);
			intent.putExtra("requestID", requestId);
			intent.putExtra("phone", phone);
			// The point extra is the selected card's own points value, sent alongside the whole
			// card and the page-wide pointRate.
			intent.putExtra("point", detailInfo.getPoints());
			intent.putExtra("pointRate", pointRate);
			intent.putExtra("selectedCard", detailInfo);
			intent.setClass(this, PointExchangeActivity.class);
			
			startActivity(intent);
		}else if(v instanceof GImageView){
			GImageView vi = (GImageView)v;
			DetailInfo detailInfo = (DetailInfo) vi.getData();
			
			intent.putExtra("terminalSessionId", terminalSessionId);
			intent.putExtra("requestID", requestId);
			intent.putExtra("phone", phone);
			intent.putExtra("point", detailInfo.getPoints());
			intent.putExtra("pointRate", pointRate);
			intent.putExtra("selectedCard", detailInfo);
			intent.setClass(this, PointExchangeActivity.class);
			
			startActivity(intent);
		}
		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_cardselect);
		super.onCreate(savedInstanceState);
		
		cardContainer = (LinearLayout) findViewById(R.id.linearLayout1);
		
		Intent intent = getIntent();
		phone = intent.getStringExtra("phone");
		pointRate = intent.getStringExtra("pointRate");
		requestId = intent.getStringExtra("requestID");
		terminalSessionId = intent.getStringExtra("terminalSessionId");
		// The card extra must be present, since its items are turned into rows right away.
		cardList = (ItemGroup) intent.getSerializableExtra("card");
		
		addCards(cardList.getItems());
	}
}
