/*
 * Forwards a click on the seeker profile button to the activity's saveProfile, without reading the
 * clicked view.
 */
package com.calsalix.connect;

import android.view.View;

class SeekerProfileButtonClickListener implements View.OnClickListener {
	final SeekerProfileActivity activity;

	SeekerProfileButtonClickListener(SeekerProfileActivity seekerProfileActivity) {
		this.activity = seekerProfileActivity;
	}

	@Override
	public void onClick(View v) {
		activity.saveProfile();
	}
}
