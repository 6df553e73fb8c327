/*
 * Clears the seeker's location: it empties the location field and sets the stored latLng to null,
 * so no old coordinates remain for a location that was erased.
 */
package com.calsalix.connect;

import android.view.View;

class SeekerProfileClearClickListener implements View.OnClickListener {
	final SeekerProfileActivity activity;

	SeekerProfileClearClickListener(SeekerProfileActivity seekerProfileActivity) {
		this.activity = seekerProfileActivity;
	}

	@Override
	public void onClick(View v) {
		if (activity.locationInput != null) {
			activity.locationInput.setText("");
		}
		// latLng is cleared even when locationInput is null.
		activity.latLng = null;
	}
}
