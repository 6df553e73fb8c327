/*
 * Raises the years-of-experience value in the activity's experienceView by one, reading text like
 * "5+" and writing it back as "6+", with 50 as the ceiling.
 */
package com.calsalix.connect;

import android.view.View;

class IncrementExperienceClickListener implements View.OnClickListener {
	final SeekerProfileDetailsActivity activity;

	IncrementExperienceClickListener(SeekerProfileDetailsActivity seekerProfileDetailsActivity) {
		this.activity = seekerProfileDetailsActivity;
	}

	@Override
	public void onClick(View v) {
		// Text without a "+" is ignored, so the value only changes once the view shows the "N+"
		// form.
		if (activity.experienceView.getText().toString() != null
				&& activity.experienceView.getText().toString().contains("+")) {
			String val = activity.experienceView.getText().toString().replace("+", "");
			int value = Integer.parseInt(val);
			// For example, "49+" becomes "50+", and a further click on "50+" leaves the text
			// unchanged.
			if (value < 50) {
				value++;
				activity.experienceView.setText(value + "+");
			}
		}
	}
}
