/*
 * Opens SeekerCategoryActivity on click, leaving the profile screen on the back stack.
 */
package com.calsalix.connect;

import android.content.Intent;
import android.view.View;

class SeekerCategoryClickListener implements View.OnClickListener {

	final ShowSeekerProfileActivity activity;

	SeekerCategoryClickListener(ShowSeekerProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity.context, SeekerCategoryActivity.class);
		activity.startActivity(intent);
	}

}
