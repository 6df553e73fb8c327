/*
 * Runs a one-to-one chat screen. onCreate builds a custom action bar, binds a ChatAdapter over an
 * in-memory message list, wires the send button, registers a Handler in the ApplicationContext
 * singleton and starts LoadHistoryTask to fill the history. Outgoing messages pass through
 * sendMessage, which stamps them and hands them to SendMessageTask. A chat-open flag is set while
 * the screen is started and cleared on back press and on state save. Leaving goes through
 * openHome, which reopens the home screen for the user's role on its chat tab.
 */
package com.calsalix.connect;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calsalix.adapter.ChatAdapter;
import com.calsalix.analytics.EventTracker;
import com.calsalix.analytics.ScreenName;
import com.calsalix.types.MessageStatus;
import com.calsalix.model.ChatMessage;
import com.calsalix.util.AppConstants;
import com.calsalix.util.AppUtils;
import com.calsalix.util.DateHelper;
import com.calsalix.util.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ChatActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	/**
	 * Wraps an IncomingMessageHandler bound to this activity and is published through
	 * ApplicationContext, so other code can reach this screen through the singleton.
	 */
	private Handler handler;
	/**
	 * Raw list handed to the ChatAdapter in onCreate; the adapter reads this same instance, which
	 * is assigned only in onCreate.
	 */
	private List messages;
	ChatAdapter adapter = null;
	ListView listView;
	EditText messageInput;
	TextView nameView;
	TextView lastLoginView;
	ImageView avatarView;
	Context context;
	String toId;
	static String TAG = ChatActivity.class.getName();
	ProgressBar progressBar;
	View header;
	String name, status, senderName, profileImage;
	private String userType;

	/**
	 * Built at field initialisation with this activity, before onCreate runs; onCreate attaches it
	 * to the add button.
	 */
	View.OnClickListener sendClickListener = new SendMessageListener(this);

	private View.OnClickListener unusedClickListener = new ReloadClickListener(this);

	/**
	 * Replaces whatever handler the singleton held with one bound to this instance; onCreate calls
	 * it after the adapter exists and just before history loading starts.
	 */
	private void initChatHandler() {
		handler = new Handler(new IncomingMessageHandler(this));
		ApplicationContext.getInstance().setHandler(handler);
		Logger.debug(TAG, "Is chat handler init " + ApplicationContext.getInstance().getHandler());
	}

	/**
	 * Reads the user_type preference afresh instead of the userType field. "employer" in any
	 * letter case opens EmployerMainActivity; anything else, including a missing value, opens
	 * SeekerMainActivity. The activity then finishes, so back does not return to this chat.
	 */
	public void openHome() {
		String userType = AppUtils.getStringPreference(context, "user_type", null);
		Intent homeIntent = null;
		if (userType != null && "employer".equalsIgnoreCase(userType)) {
			homeIntent = new Intent(this.context, EmployerMainActivity.class);
		} else {
			homeIntent = new Intent(this.context, SeekerMainActivity.class);
		}
		// With push present, EmployerMainActivity maps fragmentName "ChatAllListActivity" to its
		// tab at index 2, My Chats.
		homeIntent.putExtra("push", "true");
		homeIntent.putExtra("fragmentName", "ChatAllListActivity");
		startActivity(homeIntent);
		finish();
	}

	/**
	 * Changes the given message before queuing it: status becomes sending and the date is the
	 * current time in the app's simple date pattern. Any exception from these steps or from
	 * starting the task is logged and swallowed, so the caller gets no failure signal.
	 */
	public void sendMessage(ChatMessage chatMessage) {
		try {
			chatMessage.setDeliveryStatus(MessageStatus.sending);
			chatMessage.setDate(DateHelper.formatCurrentDate(AppConstants.SIMPLE_DATE_FORMAT_PATTERN));
			SendMessageTask sendTask = new SendMessageTask(this, chatMessage.getText(), chatMessage);
			// Executed with an empty array; the text and the message reach the task through its
			// constructor instead.
			sendTask.execute(new JSONObject[] {});
		} catch (Exception e) {
			Logger.error(TAG, e.getMessage(), e);
		}
	}

	/* Intercept back press */
	@Override
	public void onBackPressed() {
		// The flag is cleared before navigating, so it is already false when the home screen
		// starts.
		setChatOpen(false);
		openHome();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		// Set before the layout is built and set again in onStart, balancing the clear in
		// onSaveInstanceState.
		setChatOpen(true);
		setContentView(R.layout.chat);

		ActionBar actionBar = getSupportActionBar();
		actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#43A4B5")));
		actionBar.setDisplayHomeAsUpEnabled(true);

		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);
		View view = LayoutInflater.from(this).inflate(R.layout.chat_custom_actionbar, null);

		nameView = (TextView) view.findViewById(R.id.name);
		lastLoginView = (TextView) view.findViewById(R.id.lastLogin);
		avatarView = (ImageView) view.findViewById(R.id.imageUrl);
		actionBar.setCustomView(view);
		actionBar.setDisplayShowCustomEnabled(true);

		userType = AppUtils.getUserType(context);

		Bundle extras = getIntent().getExtras();

		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		header = view.findViewById(R.id.header);

		// Extras are read without a null check, so the launching intent must carry a bundle; toId
		// is taken as given and can be null.
		toId = extras.getString("toId");
		messageInput = (EditText) findViewById(R.id.chat);
		listView = (ListView) findViewById(android.R.id.list);
		messages = new ArrayList();
		adapter = new ChatAdapter(context, R.layout.chat_list, getUserId(context), messages, this);
		listView.setAdapter(adapter);
		findViewById(R.id.addBtn).setOnClickListener(this.sendClickListener);
		// Registered before loadHistory, so the handler is already in place while history loads.
		initChatHandler();

		loadHistory();
	}

	void loadHistory() {
		LoadHistoryTask historyTask = new LoadHistoryTask(this);
		historyTask.execute(new Map[] {});
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Only "employer" or "seeker", in any letter case, reports a screen; a null or other type
		// tracks nothing.
		if (userType != null && "employer".equalsIgnoreCase(userType)) {
			EventTracker.trackScreen(ScreenName.EmployerChat.name());
		} else if (userType != null && "seeker".equalsIgnoreCase(userType)) {
			EventTracker.trackScreen(ScreenName.SeekerChat.name());
		}
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		// The chat-open flag is cleared when state is saved and set again in onStart.
		setChatOpen(false);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Restores the flag that onSaveInstanceState cleared, once the activity is started again.
		setChatOpen(true);
	}

}
