/*
 * Starts ContactUsActivity from AboutUsActivity when the view it is set on is clicked, building
 * the intent with that activity's context field.
 */
package com.calsalix.connect;

import android.content.Intent;
import android.view.View;

class ContactUsClickListener implements View.OnClickListener {

	final AboutUsActivity activity;

	ContactUsClickListener(AboutUsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity.context, ContactUsActivity.class);
		activity.startActivity(intent);
	}

}
