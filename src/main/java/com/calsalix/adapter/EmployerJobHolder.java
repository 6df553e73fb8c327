/*
 * Holds references to one EmployerJobAdapter row's views, so the row's widgets are looked up once
 * and reused on later binds.
 */
package com.calsalix.adapter;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Cached row views of EmployerJobAdapter.
 */
class EmployerJobHolder {

	/**
	 * Owning adapter, set once at construction.
	 */
	final EmployerJobAdapter adapter;

	EmployerJobHolder(EmployerJobAdapter adapter) {
		this.adapter = adapter;
	}

	TextView headlineText;
	TextView descriptionText;
	TextView addressText;
	TextView budgetText;
	TextView postedDateText;
	TextView shortlistedCountText;
	TextView appliedCountText;
	TextView matchedCountText;
	TextView hiredCountText;
	TextView jobStatusText;
	/**
	 * Holds the row index as text; the click listeners parse it to find the job.
	 */
	TextView positionText;
	RelativeLayout jobLayout;
	LinearLayout countLayout;

}
