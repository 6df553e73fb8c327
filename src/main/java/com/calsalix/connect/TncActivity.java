/*
 * Terms-and-conditions screen: the action bar gets a fixed colour, an up arrow and the tnc string
 * as title, then the WebView loads the terms page. Each resume is tracked as a screen view.
 */
package com.calsalix.connect;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.webkit.WebView;

import com.calsalix.analytics.EventTracker;
import com.calsalix.analytics.ScreenName;

/**
 * Shows the terms and conditions in a WebView loaded from a fixed remote address.
 */
public class TncActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_html);
		android.support.v7.app.ActionBar actionBar = getSupportActionBar();
		actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#43A4B5")));
		actionBar.setDisplayHomeAsUpEnabled(true);
		setTitle(getString(R.string.tnc));
		WebView webView = (WebView) findViewById(R.id.webView);
		// The page is fetched each time the activity is created.
		webView.loadUrl("http://static.example/live/assets/connect/1.5/tnc.html");
	}

	@Override
	protected void onResume() {
		super.onResume();
		EventTracker.trackScreen(ScreenName.TermsAndCondition.name());
	}
}
