/*
 * Starts loading the next page of the message list when the user scrolls to its end.
 */
package com.calsalix.connect;

import android.widget.AbsListView;

class ScrollLoadListener implements AbsListView.OnScrollListener
{

	final ShowUserMessageActivity activity;
	
	ScrollLoadListener(ShowUserMessageActivity activity) {
		this.activity = activity;
	}

  @Override
  public void onScrollStateChanged(AbsListView view, int scrollState)
  {
  }

  @Override
  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
  {
    // One past the last visible index; e.g. first 10 with 5 visible gives 15, equal to a 15 item
    // total at the bottom.
    final int currentLastItem = firstVisibleItem + visibleItemCount;

    // load the next page once the end of the list is reached
    if(currentLastItem == totalItemCount &&
      activity.canLoadMore) {
      activity.canLoadMore = false;
      activity.loadMore();
    }
  }

}
