/*
 * Clears the website field's hint on touch, so the user types into an empty field; it reaches the
 * field through the activity's websiteInput.
 */
package com.calsalix.connect;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

class WebsiteHintTouchListener implements View.OnTouchListener {
	final CompanyProfileActivity activity;

	WebsiteHintTouchListener(CompanyProfileActivity companyProfileActivity) {
		this.activity = companyProfileActivity;
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Clears the website hint on touch; returning false lets the field still take focus.
		activity.websiteInput.setHint("");
		return false;
	}
}
