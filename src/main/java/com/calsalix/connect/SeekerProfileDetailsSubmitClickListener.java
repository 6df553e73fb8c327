package com.calsalix.connect;

import android.view.View;

class SeekerProfileDetailsSubmitClickListener implements View.OnClickListener {
	final SeekerProfileDetailsActivity activity;

	SeekerProfileDetailsSubmitClickListener(
			SeekerProfileDetailsActivity seekerProfileDetailsActivity) {
		this.activity = seekerProfileDetailsActivity;
	}

	@Override
	public void onClick(View v) {
		// The submit button only delegates; the activity's savePortfolio does the work.
		activity.savePortfolio();
	}
}
