/*
 * Caches one message row's views, including employerJobView, the bar whose color
 * UserMessageAdapter sets from the read flag.
 */
package com.calsalix.adapter;

import android.view.View;
import android.widget.TextView;

class UserMessageViewHolder
{

	TextView headlineView;
	TextView descriptionView;
	TextView postedDateView;
	TextView positionView;
	View employerJobView;
	final UserMessageAdapter adapter;

	UserMessageViewHolder(UserMessageAdapter adapter)
	{
		this.adapter = adapter;
	}
}
