/*
 * Opens the job category tapped in the activity's list and reports that selection to analytics,
 * using the category name as the event label.
 */
package com.calsalix.connect;

import android.view.View;
import android.widget.AdapterView;

import com.calsalix.analytics.AnalyticsEvent;
import com.calsalix.analytics.AnalyticsTracker;
import com.calsalix.analytics.EventAction;

class JobCategoryItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final JobCategoryActivity activity;

    JobCategoryItemClickListener (JobCategoryActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List items must be Strings. The same value both opens the category and labels the
        // analytics event, so the two always match.
        String category = (String)activity.listView.getItemAtPosition(position);

        activity.openCategory(category);

        // Analytics Tracking
        AnalyticsTracker.getInstance().trackEvent(AnalyticsEvent.Category_employer, EventAction.Select, category);
    }
}
