/*
 * Sends a JSON preferences body, the first execute argument, to the update-preferences endpoint
 * with the fragment's auth headers, and wraps the reply or exception in a TaskResult. Back on the
 * UI thread, the result is checked in order: an exception goes to CrashReportHandler, a failed
 * result goes to the fragment's handleError with its code and message, and otherwise the JSON is
 * read for a "200" code.
 */
package com.calsalix.connect;

import android.os.AsyncTask;

import com.calsalix.util.CrashReportHandler;
import com.calsalix.util.TaskResult;
import com.calsalix.util.stream.HttpResponse;

import java.util.Map;

import org.json.JSONObject;

class UpdatePreferencesTask extends AsyncTask{

	final AppliedFreelancerFragment fragment;
	UpdatePreferencesTask(AppliedFreelancerFragment fragment) {
		this.fragment=fragment;
	}
	

	protected TaskResult submitPreferences(JSONObject[] params) {
		try {
			// An empty execute call throws here, and the catch turns that into an exception
			// result.
			JSONObject body=params[0];

			Map headers = ApplicationContext.getInstance().getImageStore()
					.createAuthHeaders(fragment.getUserId(fragment.activityContext), fragment.getAuthToken(fragment.activityContext));
			HttpResponse response = ApplicationContext
					.getInstance()
					.getImageStore()
					.postJson("https://api.jobboard.example/rest/v3/job/company/updatepref",
							body.toString(), headers);

			return new TaskResult(response.getJson());
		} catch (Exception e) {
			return new TaskResult(e);
		}

	}

	protected void handleUpdatePreferencesResult(TaskResult taskResult) {
		super.onPostExecute(taskResult);

		if (taskResult.getException() != null) {
			// The exception is handed to handleUncaught together with the current thread, which is
			// the UI thread in onPostExecute.
			new CrashReportHandler(fragment.activityContext, null).handleUncaught(
					Thread.currentThread(),taskResult.getException());
		} else if (taskResult.isFailed()) {
			fragment.handleError(taskResult.getErrorCode(),
					taskResult.getErrorMessage(), fragment.activityContext);
		} else {

			JSONObject resultObject = (JSONObject) taskResult.getResult();

			if (resultObject != null) {
				if (resultObject.optString("code").equalsIgnoreCase("200")) {
				}
			}
		}
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return submitPreferences((JSONObject[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		handleUpdatePreferencesResult((TaskResult) result);
	}

}
