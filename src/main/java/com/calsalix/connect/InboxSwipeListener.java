/*
 * Lets every inbox row be swiped away. A completed swipe counts as a dislike and is sent through
 * setJobPreference for that row's position.
 */
package com.calsalix.connect;

import com.calsalix.model.Job;

class InboxSwipeListener implements com.hudomju.swipe.SwipeToDismissTouchListener.DismissCallbacks<com.hudomju.swipe.adapter.RecyclerViewAdapter> {
	final InboxFragment fragment;

	InboxSwipeListener(InboxFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean canDismiss(int position) {
		return true;
	}

	@Override
	public void onDismiss(com.hudomju.swipe.adapter.RecyclerViewAdapter view, int position) {
		fragment.setJobPreference(Boolean.valueOf(false), (Job) fragment.jobs.get(position), position);
	}
}
