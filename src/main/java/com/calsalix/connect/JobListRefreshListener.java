/*
 * Pull-to-refresh handler. It hides the fragment's progress bar and load-more footer, then calls
 * resetAndLoad, so the list restarts from offset 0 with a new adapter.
 */
package com.calsalix.connect;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

class JobListRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

	private final EmployerJobListFragment fragment;

	JobListRefreshListener(EmployerJobListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefresh() {
		fragment.progressBar.setVisibility(View.GONE);
		fragment.loadMoreView.setVisibility(View.GONE);
		fragment.resetAndLoad();
	}
}
