/*
 * Sends the user from the error screen to a home screen picked by the stored user type, finishing
 * the error screen so Back does not return to it.
 */
package com.calsalix.connect;

import android.content.Intent;
import android.view.View;

import com.calsalix.util.AppUtils;

class HomeRedirectClickListener implements View.OnClickListener {

	final ShowErrorActivity activity;

	HomeRedirectClickListener(ShowErrorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The match ignores case, so "Seeker" also counts; a missing preference defaults to an
		// empty string and falls through to the splash screen.
		if (AppUtils.getStringPreference(activity.context, "user_type", "")
				.equalsIgnoreCase("seeker")) {
			Intent intent = new Intent(activity.context, SeekerMainActivity.class);
			activity.startActivity(intent);
			activity.finish();
		} else if (AppUtils.getStringPreference(activity.context, "user_type", "")
				.equalsIgnoreCase("employer")) {
			Intent intent = new Intent(activity.context, EmployerMainActivity.class);
			activity.startActivity(intent);
			activity.finish();
		} else {
			Intent intent = new Intent(activity.context, SplashScreenActivity.class);
			activity.startActivity(intent);
			activity.finish();
		}
	}

}
