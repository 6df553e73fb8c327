/*
 * Opens the profile editing screen from the profile view, passing the loaded profile JSON as the
 * "user" extra once a profile has been loaded.
 */
package com.calsalix.connect;

import android.content.Intent;
import android.view.View;

class EditProfileClickListener implements View.OnClickListener {

	final ShowSeekerProfileActivity activity;

	EditProfileClickListener(ShowSeekerProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity.context, SeekerProfileActivity.class);
		if(activity.profile!=null) {
			intent.putExtra("user", activity.profile.toString());
		}
		activity.startActivity(intent);
	}

}
