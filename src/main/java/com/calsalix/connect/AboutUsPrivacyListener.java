/*
 * Click listener on the about screen that starts PrivacyPolicyActivity, building the intent from
 * the activity's context field and starting it from the activity itself.
 */
package com.calsalix.connect;

import android.content.Intent;
import android.view.View;

class AboutUsPrivacyListener implements View.OnClickListener {

	final AboutUsActivity activity;

	AboutUsPrivacyListener(AboutUsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Opens the privacy policy on top of the about screen.
		Intent intent = new Intent(activity.context, PrivacyPolicyActivity.class);
		activity.startActivity(intent);
	}
}
