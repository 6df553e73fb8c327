/*
 * Rejects a freelancer from the applied list: records the "rejected" status, logs an analytics
 * event, then swipes the top card left.
 */
package com.calsalix.connect;

import android.view.View;

import com.calsalix.analytics.EventTracker;
import com.calsalix.model.Freelancer;

class RejectFreelancerClickListener implements View.OnClickListener {

	final AppliedFreelancerAdapter parent;
	final Freelancer freelancer;

	RejectFreelancerClickListener(AppliedFreelancerAdapter parent,
			Freelancer freelancer) {
		this.parent = parent;
		this.freelancer = freelancer;
	}

	@Override
	public void onClick(View v) {

		parent.fragment.updateStatus("rejected", freelancer);
		EventTracker.tagEmployerSeekerAction("reject_seeker");
		parent.fragment.flingView.getTopCardListener().selectLeft();

	}

}
