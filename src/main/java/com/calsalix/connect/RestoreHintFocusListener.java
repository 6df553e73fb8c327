/*
 * Focus listener for the company website input. When focus leaves, it resets the hint from the
 * website_hint string resource; gaining focus changes nothing.
 */
package com.calsalix.connect;

import android.view.View;

class RestoreHintFocusListener implements View.OnFocusChangeListener {
	final CompanyProfileActivity activity;

	RestoreHintFocusListener(CompanyProfileActivity companyProfileActivity) {
		this.activity = companyProfileActivity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Puts back the hint cleared by WebsiteHintTouchListener once the field loses focus.
		if (!hasFocus) {
			activity.websiteInput.setHint(activity.getResources().getString(R.string.website_hint));
		}
	}
}
