/*
 * Starts the logout screen on click; the error screen is not finished and stays underneath.
 */
package com.calsalix.connect;

import android.content.Intent;
import android.view.View;

class LogoutClickListener implements View.OnClickListener {

	final ShowErrorActivity activity;

	LogoutClickListener(ShowErrorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity.context, LogoutActivity.class);
		activity.startActivity(intent);
	}

}
