/*
 * Builds an ACTION_SEND intent addressed to the contactus_email string, with contact_us as the
 * subject and the messageInput text as the body.
 */
package com.calsalix.connect;

import android.content.Intent;
import android.view.View;

/**
 * Sends the typed message to the app's contact address by email, through the chooser.
 */
class ContactSubmitListener implements View.OnClickListener {

	final ContactUsActivity activity;

	ContactSubmitListener(ContactUsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent email = new Intent(Intent.ACTION_SEND);
		email.putExtra(Intent.EXTRA_EMAIL, new String[] { activity.getString(R.string.contactus_email) });
		email.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.contact_us));
		// The text is sent as typed, so an empty message still opens the chooser.
		email.putExtra(Intent.EXTRA_TEXT, activity.messageInput.getText().toString());
		// message/rfc822 limits the chooser to email apps.
		email.setType("message/rfc822");
		activity.startActivity(Intent.createChooser(email, "Choose an Email client :"));
	}
}
