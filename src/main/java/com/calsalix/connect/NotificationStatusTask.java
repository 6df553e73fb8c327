/*
 * Posts, in the background only, a JSON body with the given user id and type, a freshly fetched
 * registration id and the on/off flag. The auth headers are built from the same given id and
 * token. Any exception is logged and wrapped. The task overrides no onPostExecute, so the caller
 * sees no outcome.
 */
package com.calsalix.connect;

import android.os.AsyncTask;

import com.calsalix.util.Logger;
import com.calsalix.util.TaskResult;

import org.json.JSONObject;

/**
 * Turns push messages on or off for this device on the backend (the settings checkbox; off on
 * logout). The user's id and token are given, since logout clears them before this runs.
 */
class NotificationStatusTask extends AsyncTask<JSONObject, Void, TaskResult> {

	private static final String TAG = NotificationStatusTask.class.getName();
	private final DeviceRegistrar registrar;
	private final String userId, token, userType;
	private final boolean enabled;

	NotificationStatusTask(DeviceRegistrar registrar, String userId, String token, String userType, boolean enabled) {
		this.registrar = registrar;
		this.userId = userId;
		this.token = token;
		this.userType = userType;
		this.enabled = enabled;
	}

	@Override
	protected TaskResult doInBackground(JSONObject... params) {
		try {
			JSONObject json = new JSONObject();
			json.put("id", userId);
			json.put("userType", userType);
			// getRegistrationId blocks, which is fine here off the main thread. It uses the
			// app-wide context, not one passed in.
			json.put("regId", registrar.getRegistrationId(ApplicationContext.getAppContext()));
			// Stored as a JSON boolean, true or false, not as text.
			json.put("notification", enabled);
			return new TaskResult(ApplicationContext.getInstance().getImageStore().postJson(
					"https://api.jobboard.example/rest/v1/device/notification", json.toString(),
					ApplicationContext.getInstance().getImageStore().createAuthHeaders(userId, token)).getJson());
		} catch (Exception e) {
			Logger.error(TAG, e.getMessage(), e);
			return new TaskResult(e);
		}
	}
}
