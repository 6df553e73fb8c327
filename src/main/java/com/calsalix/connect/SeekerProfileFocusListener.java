/*
 * Puts the LinkedIn URL hint back when that field loses focus, reversing the blank hint set by
 * SeekerProfileTouchListener.
 */
package com.calsalix.connect;

import android.view.View;

class SeekerProfileFocusListener implements View.OnFocusChangeListener {
	final SeekerProfileActivity activity;

	SeekerProfileFocusListener(SeekerProfileActivity seekerProfileActivity) {
		this.activity = seekerProfileActivity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Focus gain is ignored, so the hint stays empty while the user types.
		if (hasFocus == false) {
			activity.linkedinUrlInput.setHint(activity.getResources().getString(
					R.string.linkedin_url_hint));
		}
	}
}
