/*
 * Posts a preference update JSON object to the server off the main thread, then routes the outcome
 * on the main thread: exceptions go to the crash handler and server failures to the fragment's
 * handleError. A successful response makes no visible change.
 */
package com.calsalix.connect;

import android.os.AsyncTask;

import com.calsalix.util.CrashReportHandler;
import com.calsalix.util.TaskResult;
import com.calsalix.util.stream.HttpResponse;

import java.util.Map;

import org.json.JSONObject;

class PreferenceUpdateTask extends AsyncTask<JSONObject, Void, TaskResult> {

	final ShortlistedFreelancerFragment fragment;

	PreferenceUpdateTask(ShortlistedFreelancerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected TaskResult doInBackground(JSONObject... params) {
		TaskResult taskResult = null;

		try {

			// Only the first argument is sent; calling execute with no arguments throws here and
			// comes back as an error result.
			JSONObject jsonData = params[0];

			Map<String, String> headers = ApplicationContext.getInstance()
					.getImageStore()
					.createAuthHeaders(fragment.getUserId(fragment.context), fragment.getAuthToken(fragment.context));
			HttpResponse response = ApplicationContext.getInstance()
					.getImageStore().postJson(
							"https://android.jobboard.example/rest/v3/job/company/updatepref", jsonData.toString(),
							headers);
			taskResult = new TaskResult(response.getJson());

		} catch (Exception e) {
			// Network and parsing errors are returned as the result instead of thrown, because
			// this runs on a worker thread.
			taskResult = new TaskResult(e);
		}

		return taskResult;
	}

	@Override
	protected void onPostExecute(TaskResult result) {
		super.onPostExecute(result);

		// Exceptions go to the crash handler and server failures go to handleError.
		if (result.getException() != null) {
			new CrashReportHandler(this.fragment.context, null)
					.handleUncaught(Thread.currentThread(), result.getException());
		} else if (result.isFailed()) {
			fragment.handleError(result.getErrorCode(), result.getErrorMessage(),
					fragment.context);
		} else {

			JSONObject jsonResponse = (JSONObject) result.getResult();

			// nothing further is done on success
			if (jsonResponse != null) {
				String code = jsonResponse.optString("code");
				if (code.equalsIgnoreCase("200")) {
					return;
				}
			}
		}
	}

}
