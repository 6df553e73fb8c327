/*
 * Plain holder for an image chat row's views, tied to the ChatListAdapter that creates it.
 */
package com.calsalix.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ChatImageViewHolder
{

	TextView headlineView;
	TextView titleView;
	TextView messageView;
	TextView dateView;
	ImageView imageView;
	final ChatListAdapter adapter;

	ChatImageViewHolder(ChatListAdapter chatlistadapter)
	{
		adapter = chatlistadapter;
	}
}
