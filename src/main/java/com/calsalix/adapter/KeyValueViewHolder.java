/*
 * Holds the label and value TextViews of one KeyValueAdapter row.
 */
package com.calsalix.adapter;

import android.widget.TextView;

class KeyValueViewHolder
{

	TextView displayTextView;
	TextView displayValueView;
	final KeyValueAdapter adapter;

	KeyValueViewHolder(KeyValueAdapter adapter)
	{
		this.adapter = adapter;
	}
}
