/*
 * Shows the about page: it appends a fixed client version label, renders the website entry from an
 * HTML string resource, and opens the official website in a viewing app when that entry is tapped.
 */
package com.android.alading.ui.common;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.android.alading.R;

public class AboutUsActivity extends BaseActivity {

	protected String tag = "Alading-AboutUsActivity";
	private TextView website;

	@Override
	protected void initViews() {
		// The base implementation reads the optional "service" extra and finds the back and home
		// buttons before this page adds its own views.
		super.initViews();
		TextView version = (TextView) findViewById(R.id.client_version);
		version.append("1.2.0.20 Beta");
		website = (TextView) findViewById(R.id.website);
		// Html.fromHtml turns the resource's markup into styled text, so the entry shows
		// formatting instead of raw tags.
		website.setText(Html.fromHtml(getString(R.string.page_about_us_client_website)));
	}

	@Override
	protected void bindClickListeners() {
		super.bindClickListeners();
		// BaseActivity.onCreate calls initViews before bindClickListeners, so website is already
		// set here; bindClickListener skips a null view.
		bindClickListener(website);
	}

	private void openWebsite() {
		Intent intentService = new Intent();
		intentService.setAction(Intent.ACTION_VIEW);
		// ACTION_VIEW with this URI lets the system choose an app that can show the page.
		Uri uri = Uri.parse(getString(R.string.alading_official_website));
		intentService.setData(uri);
		startActivity(intentService);
	}

	@Override
	public void onClick(View v) {
		// Runs the shared back and home handling first; website taps then fall through to the
		// switch.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.website:
			openWebsite();
			break;
		default:
			break;
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The layout must be set before super.onCreate, because BaseActivity.onCreate runs
		// initViews, which looks up views in it.
		setContentView(R.layout.activity_about_us);
		super.onCreate(savedInstanceState);
	}
}
