/*
 * Resets the network jobs screen on pull-to-refresh: it hides the spinner, footer and empty-state
 * view, restores the footer's loading text, and reloads from the first page.
 */
package com.calsalix.connect;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

class NetworkJobsRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final NetworkJobsFragment fragment;

    NetworkJobsRefreshListener(NetworkJobsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.progressBar.setVisibility(View.GONE);
        fragment.footerView.setVisibility(View.GONE);
        ((TextView) fragment.footerView.findViewById(R.id.loadMore_txt)).setText(R.string.loading);
        fragment.noResultView.setVisibility(View.GONE);
        // setupList sets start back to 0 and swaps in a fresh adapter, so old pages are dropped
        // before the first page is fetched again.
        fragment.setupList();
    }
}
