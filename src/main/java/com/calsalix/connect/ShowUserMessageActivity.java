/*
 * Shows stored push messages from the local DatabaseHelper store, filtered by the signed-in user
 * id and the stored user_type, PAGE_SIZE rows at a time. offset and canLoadMore carry the paging
 * state between loadMore calls; ScrollLoadListener makes every call after the first one here.
 */
package com.calsalix.connect;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.calsalix.adapter.DatabaseHelper;
import com.calsalix.adapter.UserMessageAdapter;
import com.calsalix.util.AppUtils;
import com.calsalix.util.stream.StreamUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The notifications menu item: the pushes stored in user_message for the current user and user type, newest first,
 * a page at a time; a tap opens the push's screen (NotificationClickListener).
 */
public class ShowUserMessageActivity extends BaseActivity {
	static final String TAG = ShowUserMessageActivity.class.getName();
	static final int PAGE_SIZE = 10;
	Context context;
	UserMessageAdapter adapter;
	boolean canLoadMore;
	/**
	 * Rows read so far, which is also the query offset of the next page.
	 */
	private int offset;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.show_message);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		ListView listView = (ListView) findViewById(R.id.list);
		listView.setEmptyView(findViewById(R.id.noresult));
		adapter = new UserMessageAdapter(context, R.layout.show_user_message_list, new ArrayList());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new NotificationClickListener(this));
		// The first page loads before the scroll listener is set, so canLoadMore already reflects
		// it when scrolling starts.
		loadMore();
		listView.setOnScrollListener(new ScrollLoadListener(this));
	}

	/** Adds the next page; there may be another only after a full one. */
	void loadMore() {
		List page = new DatabaseHelper(context).getUserMessages(getUserId(context),
				AppUtils.getStringPreference(context, "user_type", null), offset, PAGE_SIZE);
		if (page != null) {
			offset += page.size();
			// Example: a page of 10 leaves canLoadMore true, while 7 rows or 0 rows set it false.
			// A null page leaves both offset and canLoadMore as they were.
			canLoadMore = page.size() == PAGE_SIZE;
			adapter.addAll(page);
		}
	}

	/** Opens a stored push's screen the way its notification does: every payload field as an extra, and push=true. */
	static void openTarget(ShowUserMessageActivity activity, JSONObject payload, Intent intent, int notifyId) {
		intent.putExtras(StreamUtils.toBundle(payload));
		// The flag is the string "true", not a boolean extra.
		intent.putExtra("push", "true");
		activity.startActivity(intent);
	}
}
