/*
 * Shows a welcome screen with a colored status bar, a hidden action bar and, when a session
 * exists, a greeting built from the user's first and last name. The get-started button goes to
 * SeekerWelcomeProfileClickListener, and onResume records the screen view.
 */
package com.calsalix.connect;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.widget.TextView;

import com.calsalix.analytics.EventTracker;
import com.calsalix.analytics.ScreenName;
import com.calsalix.model.UserProfile;
import com.calsalix.util.Logger;

public class SeekerWelcomeActivity extends BaseActivity {
	private static final String logTag = SeekerWelcomeActivity.class.getName();
	Context context;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.seeker_welcome);
			context = this;
			// setStatusBarColor exists only from API 21, so older devices keep the default color.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				getWindow().setStatusBarColor(getResources().getColor(R.color.status_bar));

			}

			getSupportActionBar().hide();
			UserProfile profile = ApplicationContext.getInstance().getSession();
			if (profile != null) {
				((TextView) findViewById(R.id.headline)).setText(String.format(
						getString(R.string.welcome) , profile.getFirstName() + " " + profile.getLastName()));
			}
			findViewById(R.id.getstarted).setOnClickListener(
					new SeekerWelcomeProfileClickListener(this));
		} catch (Exception e) {
			// Any failure during setup is only logged, so the activity stays open with whatever
			// was set up before the failure.
			Logger.logError(logTag,"Exception in OnCreate of SeekerWelcomeActivity ", e);
		}
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
				EventTracker.trackScreen(ScreenName.SeekerWelcome.name());
			}
}
