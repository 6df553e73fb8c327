/*
 * Builds an email to the employer of the shown job when the connection text is tapped. At click
 * time it reads the subject and body that JobDetailTask stored on the fragment, then lets the user
 * pick an email app.
 */
package com.calsalix.connect;

import android.content.Intent;
import android.view.View;

import com.calsalix.analytics.EventTracker;

class EmailClickListener implements View.OnClickListener {
	final JobDetailTask owner;

	EmailClickListener(JobDetailTask owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		Intent email = new Intent("android.intent.action.SEND");
		email.putExtra("android.intent.extra.EMAIL", new String[] { this.owner.fragment.job.getEmployer().getMailId() });
		email.putExtra("android.intent.extra.SUBJECT", this.owner.fragment.mailSubject);

		email.putExtra("android.intent.extra.TEXT", this.owner.fragment.mailBody);

		// With the message/rfc822 type, the chooser offers only apps that handle email messages.
		email.setType("message/rfc822");

		EventTracker.tagSendReferenceEmail("seeker", "first_level");
		this.owner.fragment.startActivity(Intent.createChooser(email, "Choose an Email client :"));
	}
}
