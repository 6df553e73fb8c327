/*
 * Shows a contact form with one message input and a send button whose clicks go to a
 * ContactSubmitListener built at field initialisation with this activity.
 */
package com.calsalix.connect;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.calsalix.analytics.EventTracker;
import com.calsalix.analytics.ScreenName;

/**
 * 
 * Activity to display ContactUs page
 * 
 */
public class ContactUsActivity extends BaseActivity {

	Context context;
	private Button sendButton;

	/**
	 * Stays null until onCreate binds it, so the listener can read it only after the layout is
	 * set.
	 */
	EditText messageInput = null;
	static final String TAG = ContactUsActivity.class.getName();

	View.OnClickListener sendClickListener = new ContactSubmitListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contactus);
		context = this;
		ActionBar actionBar = getSupportActionBar();
		actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#43A4B5")));
		actionBar.setDisplayHomeAsUpEnabled(true);
		messageInput = (EditText) findViewById(R.id.message);
		sendButton = (Button) findViewById(R.id.contactus_send_button);
		// The listener exists before onCreate, since it is a field initialiser, so it can be
		// attached right after the button is found.
		sendButton.setOnClickListener(sendClickListener);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reports the contact screen on every resume.
		EventTracker.trackScreen(ScreenName.ContactUs.name());
	}

}
