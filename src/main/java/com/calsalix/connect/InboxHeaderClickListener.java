/*
 * Opens the seeker profile screen from the inbox's create icon and tags the profile-icon event
 * before starting the screen.
 */
package com.calsalix.connect;

import android.content.Intent;
import android.view.View;

import com.calsalix.analytics.EventTracker;

class InboxHeaderClickListener implements View.OnClickListener {
	final InboxFragment fragment;

	InboxHeaderClickListener(InboxFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(fragment.context, ShowSeekerProfileActivity.class);

		EventTracker.tagSeekerProfileIcon();
		fragment.startActivity(intent);
	}
}
