/*
 * Handles the push-notification toggle in settings. It saves the new value under "showpush" and
 * sends it, along with the user's id, token and type, through NotificationStatusTask.
 */
package com.calsalix.connect;

import android.preference.Preference;

import org.json.JSONObject;

import com.calsalix.util.AppUtils;

class SettingPushPreferenceListener implements Preference.OnPreferenceChangeListener {
	final SettingActivity activity;

	SettingPushPreferenceListener(SettingActivity settingActivity) {
		this.activity = settingActivity;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		// Unboxing newValue means this listener only works on a preference that supplies a
		// Boolean, such as a checkbox or switch.
		boolean value = (boolean) newValue;
		AppUtils.setBooleanPreference(activity.context, "showpush", value);
		DeviceRegistrar registrar = new DeviceRegistrar();
		new NotificationStatusTask(registrar, activity.userId, activity.token,
				activity.userType, value).execute(new JSONObject[0]);
		// Returning true lets the preference keep the new value; the result of the server call is
		// not waited for.
		return true;
	}
}
