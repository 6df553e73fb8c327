/*
 * Starts the next page load when the job list has been scrolled to its last item.
 */
package com.calsalix.connect;

import android.widget.AbsListView;

class LoadMoreScrollListener implements AbsListView.OnScrollListener {
	final SeekerJobsFragment fragment;

	LoadMoreScrollListener(SeekerJobsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (firstVisibleItem + visibleItemCount == totalItemCount) {
			// canLoadMore is cleared before loading so that repeated scroll events send one
			// request. The offset test skips the first page, which resetList already requests.
			if (fragment.canLoadMore) {
				fragment.canLoadMore = false;

				if (fragment.offset > 0)
					fragment.loadJobs();
			}

		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}
}
