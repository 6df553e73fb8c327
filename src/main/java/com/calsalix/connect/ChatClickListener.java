package com.calsalix.connect;

import android.content.Context;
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
		// Opens chat for this job with the employer as toId and the stored "id" preference as
		// fromId, which is null when unset.
		Intent fratIntent = new Intent(fragment.context, ChatActivity.class);
		fratIntent.putExtra("jobId", fragment.job.getJobId());
		fratIntent.putExtra("headline", fragment.job.getHeadline());
		fratIntent.putExtra("toId", fragment.job.getEmployer().getId());
		fratIntent.putExtra("fromId", AppUtils.getStringPreference((Context) fragment.context, "id", (String) null));

		String cate;
		// Status is the analytics category, or "NA" when it is missing.
		if ((fragment.job != null) && (fragment.job.getCurrentStatus() != null)) {
			cate = fragment.job.getCurrentStatus();
		} else {
			cate = "NA";
		}

		EventTracker.tagSeekerChatButton(cate, true);

		fragment.context.startActivity(fratIntent);
	}
}
