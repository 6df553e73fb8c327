/*
 * Empties the LinkedIn URL field's hint on every touch, so the placeholder disappears as soon as
 * the field is used.
 */
package com.calsalix.connect;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

class SeekerProfileTouchListener implements View.OnTouchListener {
	final SeekerProfileActivity activity;

	SeekerProfileTouchListener(SeekerProfileActivity seekerProfileActivity) {
		this.activity = seekerProfileActivity;
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		activity.linkedinUrlInput.setHint("");
		// Returning false does not consume the touch, so the field still gets focus and places the
		// cursor.
		return false;
	}

}
