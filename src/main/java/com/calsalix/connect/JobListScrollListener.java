/*
 * Starts paging when the list is scrolled to its end. The fragment's hasMore flag guards this, so
 * each arrival at the end starts at most one request.
 */
package com.calsalix.connect;

import android.widget.AbsListView;

class JobListScrollListener implements AbsListView.OnScrollListener

{
	private final EmployerJobListFragment fragment;

	JobListScrollListener(EmployerJobListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

		// load the next page once the end of the list is reached
		if ((firstVisibleItem + visibleItemCount == totalItemCount)
				&& fragment.hasMore)

		{

			fragment.hasMore = false;

			// The first page comes from resetAndLoad, so a request is made here only after offset
			// has advanced. For example, after one page offset is 10 and reaching the end fetches
			// start=10.
			if (fragment.offset > 0)
				fragment.loadNextPage();

		}

	}

}
