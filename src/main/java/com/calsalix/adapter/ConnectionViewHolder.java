/*
 * Caches one connection row's views; positionView carries the row index that
 * ConnectionEmailListener reads back.
 */
package com.calsalix.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ConnectionViewHolder
{

	TextView connectionNameView;
	ImageView imageView;
	TextView emailView;
	TextView positionView;
	ImageView sendMessageView;
	TextView phoneView;
	final ConnectionAdapter adapter;

	ConnectionViewHolder(ConnectionAdapter connectionadapter)
	{
		adapter = connectionadapter;
	}
}
