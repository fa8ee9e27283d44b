/*
 * Shows the customer hotline and opens the dialer with the hotline URI when either the hotline
 * text or its table row is tapped.
 */
package com.android.alading.ui.common;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TableRow;
import android.widget.TextView;

import com.android.alading.R;

public class HotlineActivity extends BaseActivity {

	protected String tag = "HotlineActivity";
	private TextView hotlineView;
	private TableRow hotlineRow;

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// The text view and its row both register this activity as listener, so a tap on either
		// one dials.
		if (v == hotlineView || v == hotlineRow) {
			Intent intentService = new Intent();
			// ACTION_DIAL fills in the number in the dialer; the user still places the call.
			intentService.setAction(Intent.ACTION_DIAL);
			Uri uri = Uri.parse(getString(R.string.hot_line_uri));
			intentService.setData(uri);
			startActivity(intentService);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_hotline);

		super.onCreate(savedInstanceState);

		hotlineView = (TextView) findViewById(R.id.page_client_service_hotline);
		// The listeners are set here after super.onCreate rather than in bindClickListeners, so
		// both views are already found.
		hotlineView.setOnClickListener(this);
		hotlineView.setText(Html.fromHtml(getString(R.string.page_client_service_hotline)));

		hotlineRow = (TableRow) findViewById(R.id.hotline_row);
		hotlineRow.setOnClickListener(this);
	}
}
