/*
 * Opens ChatActivity for the shown job when the chat button is tapped. The extras carry the job id
 * and headline, the employer id as the receiver, and the stored id preference as the sender. The
 * event is tagged with the job's status, or with NA when there is no job or status.
 */
package com.calsalix.connect;

import android.content.Intent;
import android.view.View;

import com.calsalix.analytics.EventTracker;
import com.calsalix.util.AppUtils;

class ChatClickListener implements View.OnClickListener {
	final SeekerJobDetailsFragment fragment;

	ChatClickListener(SeekerJobDetailsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		Intent chatIntent = new Intent(fragment.context, ChatActivity.class);
		chatIntent.putExtra("jobId", fragment.job.getJobId());
		chatIntent.putExtra("headline", fragment.job.getHeadline());
		chatIntent.putExtra("toId", fragment.job.getEmployer().getId());
		chatIntent.putExtra("fromId", AppUtils.getStringPreference(fragment.context, "id", null));

		String category;
		if ((fragment.job != null) && (fragment.job.getCurrentStatus() != null)) {
			category = fragment.job.getCurrentStatus();
		} else {
			category = "NA";
		}

		EventTracker.tagSeekerChatButton(category, true);

		fragment.context.startActivity(chatIntent);
	}
}
