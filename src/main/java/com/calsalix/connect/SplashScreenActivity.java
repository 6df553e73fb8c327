/*
 * Launch screen. With a network it starts DeviceRegistrationTask and then CheckUpdateTask, which
 * decides where to go next; openNextScreen is the login route. Without a network only the
 * connection error shows, and neither task runs.
 */
package com.calsalix.connect;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.calsalix.analytics.EventTracker;
import com.calsalix.analytics.ScreenName;

/**
 * The launcher: reports the launch, checks for a mandatory update and routes the user
 * (CheckUpdateTask); without a network it offers a retry.
 */
public class SplashScreenActivity extends BaseActivity {

	static final String TAG = SplashScreenActivity.class.getName();
	Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.splash_screen);
		getSupportActionBar().hide();
		if (isNetworkAvailable()) {
			// Registration starts before the update check, and the two run as separate tasks.
			new DeviceRegistrationTask(this, context).execute(new Void[0]);
			openHome();
		} else {
			showConnectionError(this, context);
		}
	}

	/** Runs the update check, which routes a signed-in user or calls openNextScreen. */
	void openHome() {
		new CheckUpdateTask(this).execute(new String[0]);
	}

	/** Not signed in: the login screen, which sends a user with no role to the wizard. */
	void openNextScreen() {
		startActivity(new Intent(context, LoginActivity.class));
	}

	@Override
	protected void onResume() {
		super.onResume();
		EventTracker.trackScreen(ScreenName.Splash.name());
	}
}
