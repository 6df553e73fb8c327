/*
 * Holds the views of one ShortlistedAdapter row. The click listeners reach it through
 * adapter.getHolder(view) and read positionLabel to find the row's Freelancer.
 */
package com.calsalix.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Cached row views of ShortlistedAdapter, one freelancer per row.
 */
class FreelancerHolder {

	/**
	 * Owning adapter, set once at construction.
	 */
	final ShortlistedAdapter adapter;

	FreelancerHolder(ShortlistedAdapter adapter) {
		this.adapter = adapter;
	}

	View callDivider;
	ImageView avatarImage;
	TextView nameLabel;
	TextView callButton;
	TextView locationLabel;
	TextView messageButton;
	TextView hireButton;
	TextView referrerLabel;
	TextView summaryLabel;
	TextView connectionLabel;
	TextView headlineLabel;
	TextView appliedDateLabel;
	/**
	 * Holds the row index as text. The click listeners parse it with Integer.parseInt to find the
	 * freelancer.
	 */
	TextView positionLabel;
	RelativeLayout hireStatusLayout;

}
