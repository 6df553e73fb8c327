/*
 * Tags the welcome-button event for a seeker and then opens the seeker profile screen.
 */
package com.calsalix.connect;

import android.content.Intent;
import android.view.View;

import com.calsalix.analytics.EventTracker;

class SeekerWelcomeProfileClickListener implements View.OnClickListener {
	final SeekerWelcomeActivity activity;

	SeekerWelcomeProfileClickListener(SeekerWelcomeActivity seekerWelcomeActivity) {
		this.activity = seekerWelcomeActivity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity.context, SeekerProfileActivity.class);
		EventTracker.tagWelcomeButton("seeker");
		activity.startActivity(intent);
		// Finishing the welcome screen takes it out of the back stack, so Back does not return to
		// it.
		activity.finish();
	}
}
