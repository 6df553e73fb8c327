/*
 * Entry point for Branch deep links: sends a debug report, then starts a Branch session for the
 * incoming URI and lets DeepLinkCallback handle the result.
 */
package com.calsalix.connect;

import android.os.Bundle;

import com.calsalix.util.AppUtils;

public class ParseDeepLinkActivity extends BaseActivity {
	static final String TAG = ParseDeepLinkActivity.class.getCanonicalName();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		io.branch.referral.Branch branch = io.branch.referral.Branch.getInstance();

		AppUtils.sendDebugReport("In Branch IO Deeplink called");
		
		branch.initSession(new DeepLinkCallback(this), getIntent().getData(), this);
	}


}
