/*
 * Handles a tap on a message history row: shows a short toast naming the job, then hands the entry
 * to the redirector.
 */
package com.calsalix.connect;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.calsalix.model.HistoryEntry;
import com.calsalix.util.MessageRedirector;

import java.util.List;

class MessageItemClickListener implements android.widget.AdapterView.OnItemClickListener{
	
	final ShowSeekerMessageActivity activity;
	final List messages;
	
	MessageItemClickListener(ShowSeekerMessageActivity activity, List messages){
		this.activity = activity;
		this.messages = messages;
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		
		// The tapped position indexes this list directly, so it must hold the adapter's rows in
		// the same order.
		HistoryEntry entry = (HistoryEntry) messages.get(position);
		Toast.makeText(activity, "You Clicked at " +entry.getJobTitle(), Toast.LENGTH_SHORT).show();
		MessageRedirector.redirect(activity, entry);
		
	}

}
