/*
 * Opens the privacy policy screen when its settings preference is clicked, and returns true so the
 * click counts as handled.
 */
package com.calsalix.connect;

import android.content.Intent;
import android.preference.Preference;

class SettingPrivacyClickListener implements Preference.OnPreferenceClickListener {
	final SettingActivity activity;

	SettingPrivacyClickListener(SettingActivity settingActivity) {
		this.activity = settingActivity;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		Intent intent = new Intent(activity.context, PrivacyPolicyActivity.class);
		activity.context.startActivity(intent);
		return true;
	}
}
