/*
 * Opens an email chooser addressed to the tapped connection, with subject and body taken from
 * string resources chosen by the user_type preference.
 */
package com.calsalix.adapter;

import android.content.Intent;
import android.view.View;

import com.calsalix.analytics.EventTracker;
import com.calsalix.connect.R;
import com.calsalix.model.Connection;
import com.calsalix.util.AppUtils;

class ConnectionEmailListener implements android.view.View.OnClickListener
{

	final ConnectionAdapter adapter;

	public void onClick(View view)
	{
		// The row index comes from the position text written in getView; parseInt throws
		// NumberFormatException if that text is not a number.
		int position = Integer.parseInt(adapter.getHolder(view).positionView.getText().toString());
		adapter.currentItem = (Connection)adapter.getItem(position);
		// Only seeker and employer, ignoring case, rebuild subject and body; any other type sends
		// the values left from the previous tap, or nulls on the first tap.
		if (AppUtils.getStringPreference(adapter.context, "user_type", "").equalsIgnoreCase("seeker"))
		{
			adapter.subject = adapter.context.getResources().getString(R.string.connection_mail_subject_seeker_to_connection);
			adapter.body = adapter.context.getResources().getString(R.string.connection_mail_body_Seeker_to_connection);
			// The seeker subject takes the user's email and the employer subject takes the user's
			// name; both bodies take first name, user name, phone and email in that order.
			adapter.subject = String.format(adapter.subject, new Object[] {
				adapter.userEmail
			});
			adapter.body = String.format(adapter.body, new Object[] {
				adapter.currentItem.getFirstName(), adapter.userName, adapter.userPhone, adapter.userEmail
			});
			EventTracker.tagSendReferenceEmail("seeker", "second_level");
		} else
		if (AppUtils.getStringPreference(adapter.context, "user_type", "").equalsIgnoreCase("employer"))
		{
			adapter.subject = adapter.context.getResources().getString(R.string.connection_mail_subject_employer_to_connection);
			adapter.body = adapter.context.getResources().getString(R.string.connection_mail_body_employer_to_connection);
			adapter.subject = String.format(adapter.subject, new Object[] {
				adapter.userName
			});
			adapter.body = String.format(adapter.body, new Object[] {
				adapter.currentItem.getFirstName(), adapter.userName, adapter.userPhone, adapter.userEmail
			});
			EventTracker.tagSendReferenceEmail("employer", "second_level");
		}
		Intent email = new Intent(Intent.ACTION_SEND);
		email.putExtra(Intent.EXTRA_EMAIL, (new String[] {
			adapter.currentItem.getEmail()
		}));
		email.putExtra(Intent.EXTRA_SUBJECT, adapter.subject);
		email.putExtra(Intent.EXTRA_TEXT, adapter.body);
		// This MIME type is the common way to steer the chooser toward email apps.
		email.setType("message/rfc822");
		adapter.context.startActivity(Intent.createChooser(email, "Choose an Email client :"));
	}

	ConnectionEmailListener(ConnectionAdapter connectionadapter)
	{
		adapter = connectionadapter;
	}
}
