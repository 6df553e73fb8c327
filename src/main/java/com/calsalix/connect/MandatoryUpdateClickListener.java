/*
 * Click handler for the update screen. It opens AppConstants.MARKET_URI with an ACTION_VIEW
 * intent.
 */
package com.calsalix.connect;

import android.content.Intent;
import android.view.View;

import com.calsalix.util.AppConstants;

/**
 * The update button: opens the app's page in the store.
 */
class MandatoryUpdateClickListener implements View.OnClickListener {

	final MandatoryUpdateActivity activity;

	MandatoryUpdateClickListener(MandatoryUpdateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The activity is not finished here, so the update screen is still there when the user
		// returns.
		activity.startActivity(new Intent(Intent.ACTION_VIEW, AppConstants.MARKET_URI));
	}
}
