/*
 * Caches both sides of one chat row so that ChatAdapter can rebind the row without repeating
 * findViewById calls.
 */
package com.calsalix.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calsalix.types.MessageStatus;

class ChatMessageViewHolder
{

	TextView leftMessageView;
	TextView leftDateView;
	TextView rightMessageView;
	TextView rightDateView;
	TextView positionView;
	View leftNavView;
	View rightNavView;
	ImageView leftImageView;
	ImageView rightImageView;
	/**
	 * Delivery status of the message last bound to this row; it selects the click listener.
	 */
	MessageStatus status;
	final ChatAdapter adapter;

	ChatMessageViewHolder(ChatAdapter chatadapter)
	{
		adapter = chatadapter;
	}
}
