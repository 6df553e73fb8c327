/*
 * Opens the phone dialer with the job's phone number and logs the click under the job's current
 * status. If the job or its status is missing, the click is logged as NA.
 */
package com.calsalix.connect;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.calsalix.analytics.EventTracker;

class CallClickListener implements View.OnClickListener {
	final SeekerJobDetailsFragment fragment;

	CallClickListener(SeekerJobDetailsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// The DIAL action only fills in the dialer. The user still has to place the call.
		Intent callIntent = new Intent("android.intent.action.DIAL");
		String uri = "tel:" + fragment.job.getPhoneNumber();
		String category;

		if ((fragment.job != null) && (fragment.job.getCurrentStatus() != null)) {
			category = fragment.job.getCurrentStatus();
		} else {
			category = "NA";
		}

		EventTracker.tagSeekerClickToCall(category);

		callIntent.setData(Uri.parse(uri));
		fragment.startActivity(callIntent);
	}
}
