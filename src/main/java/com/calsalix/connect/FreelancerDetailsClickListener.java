/*
 * Opens a chat screen about the fragment's job between the signed-in user and the shown
 * freelancer, after tagging the chat button for analytics when a job status is known.
 */
package com.calsalix.connect;

import android.content.Intent;
import android.view.View;

import com.calsalix.analytics.EventTracker;
import com.calsalix.util.AppUtils;

class FreelancerDetailsClickListener implements View.OnClickListener {
    final FreelancerDetailsFragment fragment;

    FreelancerDetailsClickListener(FreelancerDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Analytics tagging needs a freelancer with a job status; opening the chat below does not depend
        // on this check.
        if(fragment.freelancer !=null && fragment.freelancer.getUserJobStatus() !=null) {
            EventTracker.tagEmployerChatButton(fragment.freelancer.getUserJobStatus(), true);
        }
        Intent intent = new Intent(fragment.context, ChatActivity.class);
        // Job id, headline, sender id and recipient id go in as string extras under these exact
        // keys, so ChatActivity has to read the same keys.
        intent.putExtra("jobId", fragment.job.getJobId());
        intent.putExtra("headline", fragment.job.getHeadline());
        // The sender id comes from the stored "id" preference; with nothing stored, this extra is
        // null.
        intent.putExtra("fromId", AppUtils.getStringPreference(fragment.context, "id", null));
        intent.putExtra("toId", fragment.freelancer.getUserId());
        fragment.context.startActivity(intent);

    }
}
