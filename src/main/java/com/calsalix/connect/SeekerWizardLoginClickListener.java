/*
 * Tags the getting-started event for a seeker and then opens the login screen on top of the
 * wizard.
 */
package com.calsalix.connect;

import android.content.Intent;
import android.view.View;

import com.calsalix.analytics.EventTracker;

class SeekerWizardLoginClickListener implements View.OnClickListener {
	final SeekerWizard wizard;

	SeekerWizardLoginClickListener(SeekerWizard seekerWizard) {
		this.wizard = seekerWizard;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(wizard, LoginActivity.class);
		EventTracker.tagGettingStartedButton("seeker");
		// The wizard is not finished, so it stays in the back stack behind the login screen.
		wizard.startActivity(intent);
	}
}
