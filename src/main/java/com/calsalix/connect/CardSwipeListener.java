/*
 * Reacts to swipes on the freelancer card stack. Each exit records an analytics action and marks
 * the freelancer seen on the fragment, and the top item is then dropped from the fragment's
 * freelancers list. When the stack empties, a load task fetches more matches. All state lives on
 * the fragment: its freelancers list, adapter, totalCount, start, progressBar and flingContainer.
 */
package com.calsalix.connect;

import android.view.View;

import org.json.JSONObject;

import com.calsalix.analytics.EventTracker;
import com.calsalix.connect.flingswipe.CardSwipeCallback;
import com.calsalix.model.Freelancer;
import com.calsalix.util.Logger;

class CardSwipeListener implements CardSwipeCallback {
    final MatchedFreelancerFragment fragment;

    CardSwipeListener (MatchedFreelancerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLeftCardExit(Object item) {
        // Left exits catch and log any failure, including a failed cast, so the swipe itself goes
        // on. onRightCardExit has no try block, so its exceptions reach the caller.
        try {
            Freelancer freelancer = (Freelancer) item;
            EventTracker.tagEmployerSeekerAction("swipeleft");
            fragment.markFreelancerSeen(freelancer);

        } catch (Exception e) {
            Logger.logError(MatchedFreelancerFragment.TAG, e.getMessage(), e);
        }
    }

    @Override
    public void onRightCardExit(Object item) {
        Freelancer freelancer = (Freelancer) item;
        EventTracker.tagEmployerSeekerAction("swiperight");
        fragment.markFreelancerSeen(freelancer);
    }

    // Removes the top card's item from the list
    @Override
    public void removeFirstCard() {

        // Check is it last card or not if not then delete object
        if (fragment.freelancers != null && fragment.freelancers.size() > 0) {
            // Index 0 is the card that just left the stack. notifyDataSetChanged makes the adapter
            // rebind, so the next freelancer shows on top.
            fragment.freelancers.remove(0);
            fragment.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onScroll(float exceedLimit) {

    }

    // Loads the next page once the last card is gone and more results remain
    @Override
    public void onAdapterAboutToEmpty(int index) {
        // Loads only when index is 0 and both totalCount and start are nonzero. While start is 0
        // or totalCount is 0, an empty stack stays empty and nothing is shown.
        if (index == 0 && fragment.totalCount != 0 && fragment.start != 0) {
            // The spinner takes the card container's place until the task finishes. The task gets
            // an empty JSONObject array as its parameters.
            fragment.progressBar.setVisibility(View.VISIBLE);
            fragment.flingContainer.setVisibility(View.GONE);
            new MatchedFreelancersLoadTask(fragment).execute(new JSONObject[0]);
        }
    }
}
