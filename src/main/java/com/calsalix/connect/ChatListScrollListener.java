/*
 * Loads the next page of chats when the list is scrolled to its end.
 */
package com.calsalix.connect;

import android.widget.AbsListView;

class ChatListScrollListener implements AbsListView.OnScrollListener {

    final ChatListFragment fragment;

    ChatListScrollListener(ChatListFragment f) {
        fragment = f;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // With 5 visible rows starting at index 15 of 20, 15+5 equals 20, so the end is reached.
        // hasMore is cleared first so that repeated scroll callbacks do not queue duplicate loads.
        // Page 0 is never loaded here, because setupList loads it.
        if ((firstVisibleItem + visibleItemCount) == totalItemCount && fragment.hasMore) {
            fragment.hasMore = false;
            if (fragment.page > 0) {
                fragment.loadPage();
            }
        }
    }

}
