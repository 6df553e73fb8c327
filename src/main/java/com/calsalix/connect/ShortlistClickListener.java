/*
 * Marks one freelancer as shortlisted from a card button. The status goes to the fragment's
 * updateStatus, the action is tagged for analytics, and then the deck's top card is flung right,
 * so the bound freelancer leaves the swipe view.
 */
package com.calsalix.connect;

import android.view.View;

import com.calsalix.analytics.EventTracker;
import com.calsalix.model.Freelancer;

/**
 * Shortlists the bound freelancer ("SHORTLISTED", the Liked list), records the action for
 * analytics and flings the top card to the right.
 */
class ShortlistClickListener implements View.OnClickListener {

	final AppliedFreelancerAdapter parent;
	final Freelancer freelancer;

	ShortlistClickListener(AppliedFreelancerAdapter parent, Freelancer freelancer) {
		this.parent = parent;
		this.freelancer = freelancer;
	}

	@Override
	public void onClick(View v) {
		parent.fragment.updateStatus("SHORTLISTED", freelancer);
		EventTracker.tagEmployerSeekerAction("shortlist_seeker");
		parent.fragment.flingView.getTopCardListener().selectRight();
	}

}
