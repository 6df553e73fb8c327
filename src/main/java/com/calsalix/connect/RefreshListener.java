/*
 * Handles a pull-to-refresh on the job list by hiding the progress, footer and no-result views,
 * then rebuilding the list from offset zero through resetList.
 */
package com.calsalix.connect;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {

	final SeekerJobsFragment fragment;

	RefreshListener(SeekerJobsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefresh() {
		fragment.progressBar.setVisibility(View.GONE);
		fragment.loadMoreView.setVisibility(View.GONE);
		fragment.noResultView.setVisibility(View.GONE);
		fragment.resetList();
	}
}
