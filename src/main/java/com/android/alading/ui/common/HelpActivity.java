/*
 * Shows the help page by rendering an HTML string resource into the description view after the
 * base setup.
 */
package com.android.alading.ui.common;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.android.alading.R;

public class HelpActivity extends BaseActivity {

	protected String tag = "HelpActivity";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_help);
		super.onCreate(savedInstanceState);

		TextView helpTextView = (TextView) findViewById(R.id.page_help_description);
		// Looked up after super.onCreate, because the layout is set just before it and initViews
		// has already run.
		helpTextView.setText(Html.fromHtml(getString(R.string.help_description)));
	}
}
