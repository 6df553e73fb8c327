/*
 * Opens the detail screen for a tapped freelancer card. The freelancer and the fragment's current
 * job go into the shared object cache, and only the Long keys it returns travel in the intent as
 * "userRef" and "jobRef".
 */
package com.calsalix.connect;

import android.content.Intent;

import com.calsalix.analytics.EventTracker;
import com.calsalix.connect.flingswipe.CardItemClickCallback;
import com.calsalix.model.Freelancer;
import com.calsalix.util.ObjectCache;

class CardClickListener implements CardItemClickCallback{
	final AppliedFreelancerFragment fragment;
	CardClickListener(AppliedFreelancerFragment fragment) {
		this.fragment=fragment;
	}
 

	@Override
	public void onItemClicked(int position, Object item) {
		Freelancer freelancer = (Freelancer)item;
		Intent intent = new Intent(fragment.activityContext,FreelancerDetailsFragment.class);
		ObjectCache objectCache = ApplicationContext.getInstance().getObjectStore();
		// store hands back a Long key, so the receiving screen can look the freelancer up again
		// from the same cache.
		Long userRef=objectCache.store(freelancer); 

		EventTracker.tagEmployerViewSeekerDetail(freelancer.getUserId());

		Long jobRef = objectCache.store(fragment.job);

		intent.putExtra("userRef",userRef);
		intent.putExtra("jobRef",jobRef);
		fragment.activityContext.startActivity(intent);
		
	}

}
