/*
 * Restores the headline field's hint when the field loses focus, which undoes the blank hint that
 * HeadlineTouchListener sets on touch.
 */
package com.calsalix.connect;

import android.view.View;

class HeadlineFocusListener implements View.OnFocusChangeListener {
	final SeekerProfileDetailsActivity activity;

	HeadlineFocusListener(SeekerProfileDetailsActivity seekerProfileDetailsActivity) {
		this.activity = seekerProfileDetailsActivity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Gaining focus does nothing here, so the hint stays blank while the field is being
		// edited.
		if (hasFocus == false) {
			activity.headlineInput.setHint(activity.getResources().getString(
					R.string.hint_seeker_profile_headline));
		}
	}
}
