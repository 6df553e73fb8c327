/*
 * Item click handler for the seeker category list. It reads the tapped category, passes it to
 * activity.saveCategory and then records a Select event with that category.
 */
package com.calsalix.connect;

import android.view.View;
import android.widget.AdapterView;

import com.calsalix.analytics.AnalyticsEvent;
import com.calsalix.analytics.AnalyticsTracker;
import com.calsalix.analytics.EventAction;

/**
 * A tap on a seeker category starts the portfolio wizard at that category.
 */
class SeekerCategoryItemClickListener implements AdapterView.OnItemClickListener {
	final SeekerCategoryActivity activity;

	SeekerCategoryItemClickListener(SeekerCategoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The item is read from the activity's list view, not from parent. It must be a String, or
		// the cast throws.
		String category = (String) activity.categoryListView.getItemAtPosition(position);
		activity.saveCategory(category);
		// Tracked after saveCategory returns, so it is recorded only if saving does not throw.
		AnalyticsTracker.getInstance().trackEvent(AnalyticsEvent.Category_seeker, EventAction.Select, category);
	}
}
