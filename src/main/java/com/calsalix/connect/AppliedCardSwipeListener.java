/*
 * Swipe callback for AppliedFreelancerFragment's card stack. It removes the top freelancer from
 * the fragment's list, tags each exit with its direction before calling sendRejectNotice, and
 * starts loading more freelancers once no cards remain.
 */
package com.calsalix.connect;

import android.view.View;

import com.calsalix.analytics.EventTracker;
import com.calsalix.connect.flingswipe.CardSwipeCallback;
import com.calsalix.model.Freelancer;
import com.calsalix.util.Logger;

import org.json.JSONObject;

class AppliedCardSwipeListener implements CardSwipeCallback {
	final AppliedFreelancerFragment fragment;
	AppliedCardSwipeListener(AppliedFreelancerFragment fragment) {
		this.fragment=fragment;
		
	}
	
	@Override
	public void removeFirstCard() {
		// The guard keeps a removal on a null or empty list from throwing.
		if (fragment.freelancers != null && fragment.freelancers.size() > 0) {
			fragment.freelancers.remove(0);
			// Notifying the adapter lets the stack show the next card.
			fragment.adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onLeftCardExit(Object object) {
		try {
			Freelancer freelancer = (Freelancer) object;
			EventTracker
					.tagEmployerSeekerAction("swipeleft");
			fragment.sendRejectNotice(freelancer);
		} catch (Exception e) {
			// A failed cast or a failed notice is logged under the fragment's TAG.
			Logger.error(AppliedFreelancerFragment.TAG, e.getMessage(), e);
		}

	}

	@Override
	public void onRightCardExit(Object object) {
		Freelancer freelancer = (Freelancer) object;
		EventTracker
				.tagEmployerSeekerAction("swiperight");
		fragment.sendRejectNotice(freelancer);
	}

	@Override
	public void onAdapterAboutToEmpty(int itemsInAdapter) {
		// Load the next page once the last card is gone
		if (itemsInAdapter == 0) {
			// For example, totalCount 40 with start 20 shows the progress bar, hides the cards and
			// runs LoadAppliedFreelancersTask; if either value is 0, nothing is loaded.
			if (fragment.totalCount != 0 && fragment.start != 0) {
				fragment.progressBar.setVisibility(View.VISIBLE);
				fragment.flingView.setVisibility(View.GONE);
				new LoadAppliedFreelancersTask(fragment).execute(new JSONObject[0]);
			}			
		}
		
	}

	/**
	 * Swipe progress is ignored.
	 */
	@Override
	public void onScroll(float progress) {
		
	}
	

}
