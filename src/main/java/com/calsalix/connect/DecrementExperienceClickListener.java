/*
 * Lowers the years-of-experience value shown in the activity's experienceView by one, reading text
 * like "5+" and writing it back in the same "N+" form, with 0 as the floor.
 */
package com.calsalix.connect;

import android.view.View;

class DecrementExperienceClickListener implements View.OnClickListener {
	final SeekerProfileDetailsActivity activity;

	DecrementExperienceClickListener(SeekerProfileDetailsActivity seekerProfileDetailsActivity) {
		this.activity = seekerProfileDetailsActivity;
	}

	@Override
	public void onClick(View v) {
		// Text without a "+" is left alone, so the button does nothing until the view holds the
		// "N+" form.
		if (activity.experienceView.getText().toString() != null
				&& activity.experienceView.getText().toString().contains("+")) {
			String val = activity.experienceView.getText().toString().replace("+", "");
			// For example, "5+" becomes "5" and then 5, which the step below turns into "4+"; at
			// "0+" the value stays as it is.
			int value = Integer.parseInt(val);
			if (value > 0) {
				value--;
				activity.experienceView.setText(value + "+");
			}
		}
	}
}
