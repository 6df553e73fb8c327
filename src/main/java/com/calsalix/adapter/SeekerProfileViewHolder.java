package com.calsalix.adapter;

import android.widget.TextView;

/**
 * Caches one row's views. positionView holds the row index as text.
 */
class SeekerProfileViewHolder
{

	TextView headlineView;
	TextView experienceView;
	TextView summaryView;
	TextView deleteView;
	TextView editView;
	TextView detailsView;
	TextView positionView;
	final SeekerProfileAdapter adapter;

	SeekerProfileViewHolder(SeekerProfileAdapter adapter)
	{
		this.adapter = adapter;
	}
}
