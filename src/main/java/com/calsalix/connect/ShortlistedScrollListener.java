/*
 * Loads more shortlisted freelancers when the list is scrolled to its last item. The fragment's
 * canLoadMore flag acts as a latch so each load is requested once.
 */
package com.calsalix.connect;

import android.widget.AbsListView;

class ShortlistedScrollListener implements AbsListView.OnScrollListener {
	final ShortlistedFreelancerFragment fragment;

	ShortlistedScrollListener(ShortlistedFreelancerFragment shortlistedFreelancerFragment) {
		this.fragment = shortlistedFreelancerFragment;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// For example, with firstVisibleItem 10 and visibleItemCount 5, lastItem is 15; if
		// totalItemCount is also 15, the end has been reached.
		final int lastItem = firstVisibleItem + visibleItemCount;
		if (lastItem == totalItemCount) {
			if (fragment.canLoadMore == true) {
				// The flag is cleared before loadMore is called, so the many onScroll calls that
				// follow do not start duplicate loads. Loading stays off until something sets
				// canLoadMore true again.
				fragment.canLoadMore = false;
				fragment.loadMore();
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}
}
