package com.calsalix.connect;

import android.view.View;

class DecrementExperienceClickListener implements View.OnClickListener {
	final SeekerProfileDetailsActivity activity;

	DecrementExperienceClickListener(SeekerProfileDetailsActivity seekerProfileDetailsActivity) {
		this.activity = seekerProfileDetailsActivity;
	}

	@Override
	public void onClick(View v) {
		// Only text of the form "N+" is changed; the value never drops below 0, so "1+" becomes
		// "0+".
		if (activity.experienceText.getText().toString() != null
				&& activity.experienceText.getText().toString().contains("+")) {
			String val = activity.experienceText.getText().toString().replace("+", "");
			int value = Integer.parseInt(val);
			if (value > 0) {
				value--;
				activity.experienceText.setText(value + "+");
			}
		}
	}
}
