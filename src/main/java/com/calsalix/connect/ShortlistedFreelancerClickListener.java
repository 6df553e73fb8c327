/*
 * Opens a freelancer's details from the shortlisted list after logging an analytics view event.
 * The freelancer and job objects are put in the shared object cache, and only their Long keys
 * travel in the intent as userRef and jobRef.
 */
package com.calsalix.connect;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.calsalix.analytics.EventTracker;
import com.calsalix.model.Freelancer;
import com.calsalix.util.ObjectCache;

class ShortlistedFreelancerClickListener implements AdapterView.OnItemClickListener {

	final ShortlistedFreelancerFragment fragment;

	ShortlistedFreelancerClickListener(ShortlistedFreelancerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// The position indexes the adapter's freelancers directly.
		Freelancer freelancer = fragment.adapter.getFreelancer(position);
		EventTracker.tagEmployerViewSeekerDetail(freelancer.getUserId());
		Intent intent = new Intent(fragment.context, FreelancerDetailsFragment.class);
		ObjectCache objCache = ApplicationContext.getInstance().getObjectStore();
		Long freelancerRef = objCache.store(freelancer);
		Long jobRef = objCache.store(fragment.job);
		intent.putExtra("userRef", freelancerRef);
		intent.putExtra("jobRef", jobRef);
		fragment.context.startActivity(intent);

	}

}
