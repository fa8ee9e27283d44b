/*
 * Shows the agreement page for the current service, rendering the chosen agreement string resource
 * as HTML so its markup appears formatted, and setting a matching title.
 */
package com.android.alading.ui.pointexchange;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.android.alading.R;
import com.android.alading.ui.common.BaseActivity;

public class AladingAgreementActivity extends BaseActivity {

	//Log LOG 标志
	protected String tag = "Alading-AgreementActivity";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_alading_agreement);
		super.onCreate(savedInstanceState);
		TextView agreementText =(TextView)findViewById(R.id.page_alading_agreement_agreement);
		TextView titleTV = (TextView) findViewById(R.id.service);
		// Service 0401 gets the page_wanLiTong agreement text and title; any other service name
		// falls back to the alading agreement text and title.
		if (serviceInfo.getName().equals("0401")) {
			agreementText.setText(Html.fromHtml(getString(R.string.page_wanLiTong_agreement_agreement)));
			titleTV.setText(getString(R.string.page_agreement_title_wanLiTong));
		} else {
			agreementText.setText(Html.fromHtml(getString(R.string.page_alading_agreement_agreement)));
			titleTV.setText(getString(R.string.page_agreement_title_alading));
		}
	}
}
