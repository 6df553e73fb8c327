/*
 * Pull-to-refresh hides the progress bar, the load-more footer and the empty view, then rebuilds
 * the list from page 0 through setupList.
 */
package com.calsalix.connect;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

class ChatListRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    final ChatListFragment fragment;

    ChatListRefreshListener(ChatListFragment f) {
        fragment = f;
    }

    @Override
    public void onRefresh() {
        fragment.progressBar.setVisibility(View.GONE);
        fragment.footerView.setVisibility(View.GONE);
        fragment.emptyView.setVisibility(View.GONE);
        fragment.setupList();
    }

}
