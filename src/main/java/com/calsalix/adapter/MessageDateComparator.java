/*
 * Orders ChatMessage objects by comparing their date strings lexicographically, which matches time
 * order only if the stored format sorts that way.
 */
package com.calsalix.adapter;

import com.calsalix.model.ChatMessage;

import java.util.Comparator;

class MessageDateComparator implements Comparator
{

	final ChatAdapter adapter;

	public int compareByDate(ChatMessage message1, ChatMessage message2)
	{
		// A null date on either message throws NullPointerException.
		return message1.getDate().compareTo(message2.getDate());
	}

	public int compare(Object first, Object second)
	{
		return compareByDate((ChatMessage)first, (ChatMessage)second);
	}

	MessageDateComparator(ChatAdapter chatadapter)
	{
		adapter = chatadapter;
	}
}
