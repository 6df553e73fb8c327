/*
 * On pull-to-refresh, it hides the central progress bar and reloads the inbox from offset 0. The
 * pull spinner stays on until MatchedJobsTask stops it.
 */
package com.calsalix.connect;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

class InboxRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
	final InboxFragment fragment;

	InboxRefreshListener(InboxFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefresh() {
		fragment.progressBar.setVisibility(View.GONE);
		fragment.reloadJobs();
	}
}
