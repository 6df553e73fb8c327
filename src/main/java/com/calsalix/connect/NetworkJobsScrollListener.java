/*
 * Loads the next page of network jobs when the list is scrolled to its last row.
 */
package com.calsalix.connect;

import android.widget.AbsListView;

class NetworkJobsScrollListener implements AbsListView.OnScrollListener {

    final NetworkJobsFragment fragment;

    NetworkJobsScrollListener(NetworkJobsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int first, int count, int total) {
        if ((first + count) == total && fragment.canLoadMore) {
            // The flag is cleared before fetching so repeated scroll callbacks start only one
            // load; a non-empty page sets it back. The start > 0 check leaves the first page to
            // setupList.
            fragment.canLoadMore = false;
            if (fragment.start > 0) {
                fragment.fetchJobs();

            }
        }
    }
}
