package com.calsalix.connect;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

class NetworkJobsRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final NetworkJobsFragment fragment;

    NetworkJobsRefreshListener(NetworkJobsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.progressBar.setVisibility(View.GONE);
        fragment.footerView.setVisibility(View.GONE);
        fragment.noResultView.setVisibility(View.GONE);
        fragment.setupList();
    }
}
