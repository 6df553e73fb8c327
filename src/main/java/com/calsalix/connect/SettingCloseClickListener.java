/*
 * Closes the settings screen on click by finishing the activity.
 */
package com.calsalix.connect;

import android.view.View;

class SettingCloseClickListener implements View.OnClickListener {
	final SettingActivity activity;

	SettingCloseClickListener(SettingActivity settingActivity) {
		this.activity = settingActivity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
