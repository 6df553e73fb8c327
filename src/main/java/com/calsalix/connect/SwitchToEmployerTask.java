/*
 * Switches the current user to the employer role. It posts userId and userType "employer" as form
 * parameters, with auth headers, on a worker thread. On a "200" reply it stores "employer" under
 * user_type and restarts the app at the splash screen in a fresh task. Other codes show a
 * try-again toast, and failures are only logged. The spinner dialog opened in onPreExecute is
 * dismissed in the finally block of handleSwitchResult.
 */
package com.calsalix.connect;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import com.calsalix.util.AppUtils;
import com.calsalix.util.CrashReportHandler;
import com.calsalix.util.Logger;
import com.calsalix.util.TaskResult;
import com.calsalix.util.stream.HttpResponse;

class SwitchToEmployerTask extends AsyncTask<String, Void, TaskResult> {

	/**
	 * The user id and token are fixed at construction and used both for the request parameters and
	 * for the auth headers.
	 */
	private String userId;
	private String token;
	private Context context;
	private ProgressDialog progressDialog = null;
	final SeekerMainActivity activity;

	public SwitchToEmployerTask(SeekerMainActivity seekerMainActivity, Context context, String userId,
			String token) {
		this.activity = seekerMainActivity;
		this.userId = userId;
		this.token = token;
		this.context = context;
	}

	@Override
	protected TaskResult doInBackground(String... params) {
		return this.switchUser(params);
	}

	/**
	 * The varargs params are not read; everything the request needs comes from fields.
	 */
	protected TaskResult switchUser(String... params) {
		String switchUserURL = "https://api.service.example/rest/v2/user/switch";
		TaskResult result;
		try {
			Map<String, String> queryParams = new HashMap<String, String>();
			queryParams.put("userId", userId);
			queryParams.put("userType", "employer");
			Map<String, String> headers = ApplicationContext.getInstance().getImageStore()
					.createAuthHeaders(userId, token);
			HttpResponse response = ApplicationContext.getInstance().getImageStore()
					.post(switchUserURL, queryParams, headers);
			result = new TaskResult(response.getJson());
		} catch (Exception exception) {
			// The exception is not logged here; handleSwitchResult passes it to the crash handler
			// on the UI thread.
			result = new TaskResult(exception);
		}
		return result;
	}

	@Override
	protected void onPreExecute() {
		progressDialog = new ProgressDialog(context, R.style.MyDialog);
		progressDialog.setMessage("Please wait...");
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setIndeterminate(true);
		progressDialog.show();

	}

	@Override
	protected void onPostExecute(TaskResult result) {
		this.handleSwitchResult(result);
	}

	protected void handleSwitchResult(TaskResult result) {
		super.onPostExecute(result);
		try {
			if (result.getException() != null) {
				new CrashReportHandler(context, null).handleUncaught(
						Thread.currentThread(), result.getException());
				// Returning inside try still runs the finally block, so the dialog is dismissed
				// after a crash report as well.
				return;
			}
			if (result.isFailed()) {
				// A failed result is thrown only to reach the catch below, which logs it; no toast
				// is shown for this case.
				throw new Exception();
			}
			JSONObject obj = (JSONObject) result.getResult();
			// A null body throws here and, like any other error, is only logged.
			if ((obj.optString("code")).equalsIgnoreCase("200")) {
				AppUtils.setStringPreference(context, "user_type", "employer");
				Intent intent = new Intent(context, SplashScreenActivity.class);
				// NEW_TASK together with CLEAR_TASK removes every activity in the task, so the
				// splash screen starts alone under the new user type.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TASK);
				activity.startActivity(intent);
				activity.finish();

			} else {
				String message = activity.getString(R.string.try_again);
				Toast.makeText(context, message, Toast.LENGTH_LONG).show();
			}
		} catch (Exception exception) {
			Logger.error(SeekerMainActivity.logTag, exception.getMessage(), exception);
		} finally {

			if (progressDialog != null) {
				progressDialog.dismiss();
			}
		}
	}
}
