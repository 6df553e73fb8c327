/*
 * Binds the click on one freelancer row to the owning adapter's fragment, which opens a chat with
 * the freelancer captured when this listener was created.
 */
package com.calsalix.connect;

import android.view.View;

import com.calsalix.model.Freelancer;

class SelectItemClickListener implements View.OnClickListener {
	final Freelancer item;
	final AppliedFreelancerAdapter owner;

	SelectItemClickListener(AppliedFreelancerAdapter appliedFreelancerAdapter,
			Freelancer item) {
		this.owner = appliedFreelancerAdapter;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		// The chat target is the item given to the constructor, not whatever the clicked view
		// holds.
		owner.fragment.openChat(item);
	}
}
