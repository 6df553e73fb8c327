package io.branch.referral;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stands in for the Branch SDK's install-referrer receiver, which reports the referrer to Branch's
 * servers; there are none here, so it does nothing.
 */
public class InstallListener extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
	}
}
