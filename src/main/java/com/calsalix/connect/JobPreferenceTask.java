/*
 * Sends a seeker's like or dislike payload, built by InboxFragment.setJobPreference, to the
 * preference endpoint as JSON. The reply is applied on the UI thread. On a success code the row at
 * fragment.position is removed, and the first page is fetched again once the list is empty. busy
 * is cleared after every outcome, so the next preference can be sent.
 */
package com.calsalix.connect;

import android.os.AsyncTask;

import com.calsalix.util.CrashReportHandler;
import com.calsalix.util.Logger;
import com.calsalix.util.TaskResult;
import com.calsalix.util.stream.HttpResponse;

import java.util.Map;

import org.json.JSONObject;

public class JobPreferenceTask extends AsyncTask {
	public JobPreferenceTask(InboxFragment fragment) {
		this.fragment = fragment;
	}

	final InboxFragment fragment;

	protected TaskResult sendPreferenceUpdate(JSONObject... params) {
		try {
			JSONObject data = params[0];
			Map<String, String> headers = ApplicationContext.getInstance().getImageStore().createAuthHeaders(InboxFragment.getUserId(fragment.context), InboxFragment.getToken(fragment.context));
			HttpResponse httpResponse = ApplicationContext.getInstance().getImageStore().postJson("https://android.jobboard.example/rest/v3" + "/job/user/updatepref", data.toString(), headers);

			TaskResult result = new TaskResult(httpResponse.getJson());
			return result;
		} catch (Exception e) {
			Logger.error(InboxFragment.TAG, e.getMessage(), e);
			TaskResult result = new TaskResult(e);
			return result;
		}
	}

	protected void handlePreferenceUpdate(TaskResult result) {
		super.onPostExecute(result);

		try {
			if (result.getException() != null) {
				new CrashReportHandler(fragment.context, null).handleUncaught(Thread.currentThread(), result.getException());
			} else if (result.isFailed()) {
				// A failed reply goes to openMainPage with its code and message, and the row
				// stays.
				fragment.openMainPage(result.getErrorCode(), result.getErrorMessage(), fragment.context);
			} else {
				JSONObject responseObj = (JSONObject) result.getResult();
				// Only a reply whose code reads 200 removes the row. Any other code leaves the
				// list as it is.
				if ((responseObj != null) && (responseObj.optString("code").equalsIgnoreCase("200"))) {
					if ((fragment.jobs != null) && (fragment.jobs.size() > 0)) {
						fragment.adapter.removeJob(fragment.position);
					}
					// Once the last row is gone, reloadJobs fetches the first page again.
					if ((fragment.jobs == null) || (fragment.jobs.size() == 0)) {
						fragment.reloadJobs();
					}

				}

			}

		} finally {
			fragment.busy = false;
		}
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return sendPreferenceUpdate((JSONObject[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		handlePreferenceUpdate((TaskResult) result);
	}
}
