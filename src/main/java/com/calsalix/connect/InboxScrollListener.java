/*
 * Triggers loading of the next inbox page when the list is scrolled to its last item.
 */
package com.calsalix.connect;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.json.JSONObject;

class InboxScrollListener extends RecyclerView.OnScrollListener {
	final InboxFragment fragment;

	InboxScrollListener(InboxFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
	}

	@Override
	public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
		super.onScrolled(recyclerView, dx, dy);

		int visibleItemCount = recyclerView.getChildCount();

		int lastVisible = fragment.layoutManager.getItemCount();

		// The end is reached when the visible children plus the first visible position equal the
		// item count. Example: 4 children visible from position 6 of 10 items. hasMore is cleared
		// at once, so later scroll events start no request until MatchedJobsTask delivers a page.
		if ((visibleItemCount + fragment.layoutManager.findFirstVisibleItemPosition() == lastVisible) && fragment.hasMore) {
			fragment.hasMore = false;
			fragment.progressBar.setVisibility(View.VISIBLE);
			// At offset 0 no request is sent, because reloadJobs already fetches the first page.
			if (fragment.offset > 0) {
				new MatchedJobsTask(fragment).execute(new JSONObject[0]);
			}
		}
	}
}
