package com.localytics.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stands in for the Localytics SDK's install-referrer receiver. It keeps the referrer as the
 * "referrer" identifier, where a test can read it.
 */
public class ReferralReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Localytics.setIdentifier("referrer", intent.getStringExtra("referrer"));
	}
}
