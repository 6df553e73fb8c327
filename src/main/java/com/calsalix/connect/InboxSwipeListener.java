package com.calsalix.connect;

import com.calsalix.model.Job;

class InboxSwipeListener implements com.b.a.g<com.b.a.a.a_2> {
	final InboxFragment fragment;

	InboxSwipeListener(InboxFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean a(int position) {
		return true;
	}

	@Override
	public void a(com.b.a.a.a_2 view, int position) {
		// A completed swipe counts as a rejection of the job at that position.
		fragment.setJobPreference(Boolean.valueOf(false), (Job) fragment.jobs.get(position), position);
	}
}
