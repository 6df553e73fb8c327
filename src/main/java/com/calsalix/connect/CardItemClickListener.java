/*
 * Opens the details screen when a matched freelancer card is tapped. The freelancer and the
 * fragment's current job are put in the shared object cache, and the intent's extras carry only
 * the Long references that the cache returns, not the objects themselves.
 */
package com.calsalix.connect;

import android.content.Intent;

import com.calsalix.analytics.EventTracker;
import com.calsalix.connect.flingswipe.CardItemClickCallback;
import com.calsalix.model.Freelancer;
import com.calsalix.util.ObjectCache;

class CardItemClickListener implements CardItemClickCallback {
    final MatchedFreelancerFragment fragment;

    CardItemClickListener (MatchedFreelancerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClicked(int position, Object item) {
        // The item must be a Freelancer; any other type throws ClassCastException here, before
        // anything is cached or tracked.
        Freelancer freelancer = (Freelancer) item;
        Intent intent = new Intent(fragment.context, FreelancerDetailsFragment.class);
        ObjectCache cache = ApplicationContext.getInstance().getObjectStore();
        Long userRef = cache.store(freelancer);

        EventTracker.tagEmployerViewSeekerDetail(freelancer.getUserJobStatus());

        Long jobRef = cache.store(fragment.job);
        // The extra keys "userRef" and "jobRef" are what the receiving screen has to read back.
        intent.putExtra("userRef", userRef);
        intent.putExtra("jobRef", jobRef);
        fragment.context.startActivity(intent);
    }
}
