/*
 * Invite button on a freelancer card. It sets that freelancer's status to EMPLOYER_INVITE through
 * the adapter's fragment, flings the top card to the right and then logs the action.
 */
package com.calsalix.connect;

import android.view.View;

import com.calsalix.analytics.EventTracker;
import com.calsalix.model.Freelancer;

class InviteClickListener implements View.OnClickListener {
    final MatchedFreelancerAdapter adapter;
    final Freelancer freelancer;

    InviteClickListener (MatchedFreelancerAdapter adapter, Freelancer freelancer) {
        this.adapter = adapter;
        this.freelancer = freelancer;
    }

    public void onClick(View v) {
        adapter.fragment.updateStatus("EMPLOYER_INVITE", freelancer);
        // The fling acts on whatever card is on top, which is the card whose button was pressed.
        adapter.fragment.flingContainer.getTopCardListener().selectRight();
        EventTracker.tagEmployerSeekerAction("invite_seeker");

    }
}
