/*
 * Shows the employer welcome screen with the action bar hidden. The headline greets the session
 * user by first and last name, and a get-started view goes to WelcomeProfileClickListener. A skip
 * view, wired to WelcomeMainClickListener, appears only when the launch extras do not mark the
 * user as new.
 */
package com.calsalix.connect;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.TextView;

import com.calsalix.analytics.EventTracker;
import com.calsalix.analytics.ScreenName;
import com.calsalix.model.UserProfile;

public class EmployerWelcomeActivity extends BaseActivity {
	Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.employer_welcome);
		try {
			context = this;
			// The status bar colour is set only on API 21 and later, where that call exists.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				getWindow().setStatusBarColor(getResources().getColor(R.color.status_bar));
			}
			Bundle extras = getIntent().getExtras();
			if (extras != null) {
				// getBoolean defaults to false, so extras without isNewUser still show skip; a
				// null bundle leaves its visibility unchanged.
				Boolean isNewUser = extras.getBoolean("isNewUser");
				if (!isNewUser) {
					findViewById(R.id.skip).setVisibility(View.VISIBLE);
					findViewById(R.id.skip).setOnClickListener(new WelcomeMainClickListener(this));
				}
			}

			ActionBar actionBar = getSupportActionBar();
			actionBar.hide();
			UserProfile user = ApplicationContext.getInstance().getSession();
			// With no session the headline keeps its layout text.
			if (user != null) {
				TextView headline = (TextView) findViewById(R.id.headline);
				headline.setText(String.format(getString(R.string.welcome), user.getFirstName() + " " + user.getLastName()));
			}
			View getStartedView = findViewById(R.id.getstarted);
			// Get-started is wired even when there is no session user.
			getStartedView.setOnClickListener(new WelcomeProfileClickListener(this));
		} catch (Exception e) {
			// the welcome screen is shown even if its setup fails
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		EventTracker.trackScreen(ScreenName.EmployerWelcome.name());
	}
}
