/*
 * Restores the summary field's description hint when focus leaves; it is the counterpart of
 * SummaryTouchListener, which clears the hint. Both reach the field through the activity's
 * summaryInput.
 */
package com.calsalix.connect;

import android.view.View;

class SummaryFocusListener implements View.OnFocusChangeListener {
	final SeekerProfileDetailsActivity activity;

	SummaryFocusListener(SeekerProfileDetailsActivity seekerProfileDetailsActivity) {
		this.activity = seekerProfileDetailsActivity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Puts back the description hint cleared by the touch listener, only once the field loses
		// focus.
		if (hasFocus == false) {
			activity.summaryInput.setHint(activity.getResources().getString(
					R.string.seeker_profile_desc_hint));
		}
	}
}
