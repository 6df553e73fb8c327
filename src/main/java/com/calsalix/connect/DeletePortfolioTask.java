/*
 * Takes a portfolio id as its first parameter and posts it with the current user id and auth
 * headers, wrapping the JSON reply or the exception in a TaskResult. onPostExecute checks the
 * exception first, then the failure flag, then the reply code. Only a "200" code calls loadProfile
 * to refresh the screen.
 */
package com.calsalix.connect;

import android.os.AsyncTask;

import java.util.Map;

import org.json.JSONObject;

import com.calsalix.util.AppUtils;
import com.calsalix.util.CrashReportHandler;
import com.calsalix.util.Logger;
import com.calsalix.util.TaskResult;
import com.calsalix.util.stream.HttpResponse;

/**
 * Deletes the portfolio of the given id; on a "200" code the profile screen loads its list again.
 */
class DeletePortfolioTask extends AsyncTask<String, Void, TaskResult> {
	final ShowSeekerProfileActivity activity;

	DeletePortfolioTask(ShowSeekerProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	protected TaskResult doInBackground(String... params) {
		TaskResult result;
		try {
			JSONObject query = new JSONObject();
			// The user id is read from the activity's context, both for this body and for the
			// headers.
			query.put("userId", AppUtils.getUserId(activity.context));
			// Calling execute with no argument throws here and returns an exception result.
			query.put("portfolioId", params[0]);
			Map<String, String> headers = ApplicationContext.getInstance().getImageStore()
					.createAuthHeaders(AppUtils.getUserId(activity.context), AppUtils.getToken(activity.context));
			HttpResponse response = ApplicationContext.getInstance().getImageStore()
					.postJson("https://api.service.example/rest/v3/seeker/deleteportfolio", query.toString(), headers);
			result = new TaskResult(response.getJson());
		} catch (Exception exception) {
			// Logged before wrapping, so the failure appears both in the log and through the crash
			// handler.
			Logger.error(ShowSeekerProfileActivity.TAG, exception.getMessage(), exception);
			result = new TaskResult(exception);
		}
		return result;
	}

	@Override
	protected void onPostExecute(TaskResult result) {
		super.onPostExecute(result);
		if (result.getException() != null) {
			new CrashReportHandler(activity.context, null).handleUncaught(
					Thread.currentThread(), result.getException());
		} else if (result.isFailed()) {
			AppUtils.handleServerError(result.getErrorCode(), result.getErrorMessage(), activity.context);
		} else if (result.getResult() != null
				&& ((JSONObject) result.getResult()).optString("code").equalsIgnoreCase("200")) {
			// A null result or any code other than "200" leaves the profile unchanged.
			activity.loadProfile();
		}
	}
}
