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
	public boolean onPreferenceChange(Preference arg0, Object arg1) {
		// The new value must be a Boolean; it is stored locally, then passed to
		// NotificationStatusTask.
		boolean value = (boolean) arg1;
		AppUtils.setBooleanPreference(activity.context, "showpush", value);
		DeviceRegistrar devi = new DeviceRegistrar();
		new NotificationStatusTask(devi, activity.userId, activity.token,
				activity.userType, value).execute(new JSONObject[0]);
		// The change is accepted without waiting for the task's outcome.
		return true;
	}
}
