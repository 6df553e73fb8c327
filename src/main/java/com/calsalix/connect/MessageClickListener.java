/*
 * Message button on a card. It asks the adapter's fragment to open a chat with the freelancer this
 * listener was built for when the row was bound.
 */
package com.calsalix.connect;

import android.view.View;

import com.calsalix.model.Freelancer;

class MessageClickListener implements View.OnClickListener {
    final MatchedFreelancerAdapter adapter;
    final Freelancer freelancer;

    MessageClickListener (MatchedFreelancerAdapter adapter, Freelancer freelancer) {
        this.adapter = adapter;
        this.freelancer = freelancer;
    }

    public void onClick(View v) {
        adapter.fragment.openChat(freelancer);
    }
}
