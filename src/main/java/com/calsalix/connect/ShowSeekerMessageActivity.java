/*
 * Shows the seeker's history: an empty list is bound to a MessageListAdapter and
 * SeekerHistoryLoadTask is started to fill it, while the empty view shows until rows arrive.
 */
package com.calsalix.connect;

import android.os.Bundle;
import android.widget.ListView;

import com.calsalix.adapter.MessageListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The seeker's activity history, loaded from the backend (SeekerHistoryLoadTask); a tap opens the event's screen.
 */
public class ShowSeekerMessageActivity extends BaseActivity {
	static final String TAG = ShowSeekerMessageActivity.class.getName();
	MessageListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_message);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// The adapter and MessageItemClickListener share this one list instance, so a tapped
		// position finds the item the adapter shows.
		List messages = new ArrayList();
		ListView listView = (ListView) findViewById(R.id.list);
		listView.setEmptyView(findViewById(R.id.noresult));
		adapter = new MessageListAdapter(this, messages);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new MessageItemClickListener(this, messages));
		new SeekerHistoryLoadTask(this, this).execute();
	}
}
