/*
 * Sets up a tinted action bar with an up arrow, then loads a fixed blog page into a WebView. The
 * WebView's BlogWebViewClient receives the loading layout and the store URI as a string.
 */
package com.calsalix.connect;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.calsalix.util.AppConstants;

/**
 * Shows the blog in a WebView, with a loading bar while pages load. A link to the app's store
 * page ends the screen (BlogWebViewClient).
 */
public class BlogActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.blog);
		// The theme must provide an action bar; a null here fails on the next line.
		android.support.v7.app.ActionBar actionBar = getSupportActionBar();
		actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#43A4B5")));
		actionBar.setDisplayHomeAsUpEnabled(true);
		setTitle(getString(R.string.blog));
		WebView webView = (WebView) findViewById(R.id.webView);
		webView.setWebViewClient(new BlogWebViewClient(this, (LinearLayout) findViewById(R.id.loading),
				AppConstants.MARKET_URI.toString()));
		webView.loadUrl("http://static.example/live/assets/connect/1.5/blog.html");
	}
}
