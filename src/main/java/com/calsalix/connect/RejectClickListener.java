/*
 * Reject button on a card. It marks the freelancer "rejected" through the fragment, logs the
 * action, then flings the top card to the left.
 */
package com.calsalix.connect;

import android.view.View;

import com.calsalix.analytics.EventTracker;
import com.calsalix.model.Freelancer;

class RejectClickListener implements View.OnClickListener {
    final MatchedFreelancerAdapter adapter;
    final Freelancer freelancer;

    RejectClickListener (MatchedFreelancerAdapter adapter, Freelancer freelancer) {
        this.adapter = adapter;
        this.freelancer = freelancer;
    }

    public void onClick(View v) {
        // The status update is issued before the fling, while this card is still the top card.
        adapter.fragment.updateStatus("rejected", freelancer);
        EventTracker.tagEmployerSeekerAction("reject_seeker");
        adapter.fragment.flingContainer.getTopCardListener().selectLeft();
    }
}
