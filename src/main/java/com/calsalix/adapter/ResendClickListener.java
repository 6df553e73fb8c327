/*
 * Resends a chat message: it finds the message from the tapped row's position text, removes it
 * from the adapter, then hands it to the activity's sendMessage.
 */
package com.calsalix.adapter;

import android.view.View;

import com.calsalix.model.ChatMessage;

class ResendClickListener implements android.view.View.OnClickListener
{

	final ChatAdapter adapter;

	public void onClick(View view)
	{
		int position = Integer.parseInt(adapter.getHolder(view).positionView.getText().toString());
		ChatMessage message = adapter.getMessage(position);
		adapter.remove(message);
		adapter.activity.sendMessage(message);
	}

	ResendClickListener(ChatAdapter chatadapter)
	{
		adapter = chatadapter;
	}
}
