/*
 * Blanks the headline field's hint on every touch, so the placeholder disappears as soon as the
 * user starts to interact with the field.
 */
package com.calsalix.connect;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

class HeadlineTouchListener implements View.OnTouchListener {
	final SeekerProfileDetailsActivity activity;

	HeadlineTouchListener(SeekerProfileDetailsActivity seekerProfileDetailsActivity) {
		this.activity = seekerProfileDetailsActivity;
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		activity.headlineInput.setHint("");
		// Returning false leaves the touch unconsumed, so the field still handles it normally and
		// takes focus and the cursor.
		return false;
	}
}
