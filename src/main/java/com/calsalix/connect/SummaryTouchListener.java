/*
 * Clears the summary field's hint as soon as the field is touched; SummaryFocusListener puts it
 * back when focus goes, so the hint stays away while the field is in use.
 */
package com.calsalix.connect;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

class SummaryTouchListener implements View.OnTouchListener {
	final SeekerProfileDetailsActivity activity;

	SummaryTouchListener(SeekerProfileDetailsActivity seekerProfileDetailsActivity) {
		this.activity = seekerProfileDetailsActivity;
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Clears the description hint on touch; returning false lets the field still handle the
		// touch and take focus.
		activity.summaryInput.setHint("");
		return false;
	}
}
