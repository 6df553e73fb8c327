/*
 * Fetches the company profile in the background and hands it to the activity. It posts the user id
 * as a form field, with auth headers, and wraps the JSON reply or any exception in a TaskResult.
 * On the main thread, onPostExecute routes that result: an exception goes to CrashReportHandler
 * and a failed result to AppUtils.handleServerError. A reply whose "code" is "200" has its
 * "result" object passed to activity.populateFields. Any other code is dropped without notice.
 */
package com.calsalix.connect;

import android.content.Context;
import android.os.AsyncTask;

import com.calsalix.util.AppUtils;
import com.calsalix.util.CrashReportHandler;
import com.calsalix.util.Logger;
import com.calsalix.util.TaskResult;
import com.calsalix.util.stream.HttpResponse;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Fetches the employer's company details with the given credentials and fills the company profile
 * form with them.
 */
class FetchEmployerTask extends AsyncTask<JSONObject, Void, TaskResult> {
	final CompanyProfileActivity activity;
	private Context context;
	private String userId;
	private String token;

	FetchEmployerTask(CompanyProfileActivity activity, Context context, String userId, String token) {
		this.activity = activity;
		this.context = context;
		this.userId = userId;
		this.token = token;
	}

	@Override
	protected TaskResult doInBackground(JSONObject... params) {
		try {
			// Only "id" is sent in the form; the same userId also builds the auth headers.
			Map<String, String> map = new HashMap<String, String>();
			map.put("id", userId);
			Map<String, String> headers = ApplicationContext.getInstance().getImageStore()
					.createAuthHeaders(userId, token);
			HttpResponse response = ApplicationContext.getInstance().getImageStore().post(
					"https://android.jobboard.example/rest/v3/company/getprofile", map, headers);
			return new TaskResult(response.getJson());
		} catch (Exception e) {
			return new TaskResult(e);
		}
	}

	@Override
	protected void onPostExecute(TaskResult result) {
		super.onPostExecute(result);
		try {
			// An exception is checked first, so it wins even if the result is also marked failed.
			if (result.getException() != null) {
				new CrashReportHandler(context, null).handleUncaught(Thread.currentThread(), result.getException());
			} else if (result.isFailed()) {
				AppUtils.handleServerError(result.getErrorCode(), result.getErrorMessage(), context);
			} else if (((JSONObject) result.getResult()).optString("code").equalsIgnoreCase("200")) {
				activity.populateFields(((JSONObject) result.getResult()).getJSONObject("result"));
			}
		} catch (Exception e) {
			Logger.error(CompanyProfileActivity.TAG, e.getMessage(), e);
		}
	}
}
