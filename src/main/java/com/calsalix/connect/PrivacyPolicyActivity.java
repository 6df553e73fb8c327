/*
 * Shows the privacy policy in a WebView loaded from a fixed remote page, and records a screen view
 * with EventTracker.
 */
package com.calsalix.connect;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.webkit.WebView;

import com.calsalix.analytics.EventTracker;
import com.calsalix.analytics.ScreenName;

public class PrivacyPolicyActivity extends BaseActivity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_html);
		android.support.v7.app.ActionBar actionBar = getSupportActionBar();
		actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#43A4B5")));
		actionBar.setDisplayHomeAsUpEnabled(true);
		setTitle(getString(R.string.text_privacypolicy));
		WebView mWebView = (WebView) findViewById(R.id.webView);
		mWebView.loadUrl("http://static.example/live/assets/connect/1.5/policy.html");
	}

  /**
   * onResume runs every time the screen returns to the foreground, so each return is tracked, not
   * only the first open.
   */
  @Override
  protected void onResume()
  {
    super.onResume();
    // Page title to be tracked
    EventTracker.trackScreen(ScreenName.PrivacyPolicy.name());
  }
}
