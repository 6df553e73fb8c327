/*
 * Registers the device for push messages and reports it to the server. registerDevice starts a
 * RegisterTask with the application context. The task's background step asks GCM for the
 * registration id and posts it as a JSON body with auth headers. The body also carries the user's
 * id and type, the app version, the OS release and the device name. refreshToken runs that same
 * path, but only while the stored "is_login" preference is true, so a token change before sign-in
 * sends nothing.
 */
package com.calsalix.connect;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import java.io.IOException;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.calsalix.util.AppUtils;
import com.calsalix.util.Logger;
import com.calsalix.util.TaskResult;

import org.json.JSONObject;

/**
 * Registers this device for push (GCM) and tells the backend which registration id belongs to the
 * signed-in user.
 */
public class DeviceRegistrar {

	/**
	 * Log tag: the full class name.
	 */
	private static final String TAG = DeviceRegistrar.class.getName();

	/** The device's push registration id; it blocks, so it is called off the main thread. */
	String getRegistrationId(Context context) throws IOException {
		return GoogleCloudMessaging.getInstance(context).register("YOUR_GCM_SENDER_ID");
	}

	/** Sends the registration id and the device's details in the background. */
	public void registerDevice(Context context) {
		// The task keeps the application context, not the caller's context, which may be an
		// activity that is gone by the time the task runs.
		new RegisterTask(context.getApplicationContext()).execute();
	}

	/** The push token changed: a signed-in user's device is registered again. */
	public void refreshToken() {
		Context context = ApplicationContext.getAppContext();
		// A preference that was never written reads as false, so nothing is sent.
		if (AppUtils.getBooleanPreference(context, "is_login", false)) {
			registerDevice(context);
		}
	}

	/** The maker and model, e.g. "Google Pixel". */
	public static String getDeviceName() {
		// The match is case-sensitive. Maker "Samsung" with model "Samsung SM-X" returns the model
		// alone. Maker "samsung" with model "SM-G" returns "samsung SM-G".
		return Build.MODEL.startsWith(Build.MANUFACTURER) ? Build.MODEL : Build.MANUFACTURER + " " + Build.MODEL;
	}

	private class RegisterTask extends AsyncTask<Void, Void, TaskResult> {
		private final Context context;

		RegisterTask(Context context) {
			this.context = context;
		}

		@Override
		protected TaskResult doInBackground(Void... params) {
			// Any failure is logged and wrapped in the TaskResult instead of thrown: the blocking
			// register call, JSON building or the post. The task overrides no onPostExecute, so
			// the result goes no further.
			try {
				// The same user id goes into the body as "id" and signs the auth headers.
				String userId = AppUtils.getUserId(context);
				JSONObject json = new JSONObject();
				json.put("id", userId);
				json.put("userType", AppUtils.getUserType(context));
				json.put("regId", getRegistrationId(context));
				json.put("appVersionName", AppUtils.getAppVersionName(context));
				json.put("deviceOS", Build.VERSION.RELEASE);
				json.put("manufacturer", getDeviceName());
				json.put("deviceType", "android");
				return new TaskResult(ApplicationContext.getInstance().getImageStore().postJson(
						"https://api.jobboard.example/rest/v1/device/register", json.toString(),
						ApplicationContext.getInstance().getImageStore().createAuthHeaders(userId, AppUtils.getToken(context))).getJson());
			} catch (Exception e) {
				Logger.error(TAG, e.getMessage(), e);
				return new TaskResult(e);
			}
		}
	}
}
