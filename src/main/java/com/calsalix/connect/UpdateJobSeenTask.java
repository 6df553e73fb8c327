/*
 * Posts a JSON body, the first execute argument, to the job-seen endpoint. Auth headers are built
 * from the fragment's user id and token. The reply or any exception is wrapped in a TaskResult,
 * and the result handler does nothing beyond calling super.
 */
package com.calsalix.connect;

import android.os.AsyncTask;

import com.calsalix.util.TaskResult;
import com.calsalix.util.stream.HttpResponse;

import java.util.Map;

import org.json.JSONObject;

class UpdateJobSeenTask extends AsyncTask {

	final AppliedFreelancerFragment fragment;

	UpdateJobSeenTask(AppliedFreelancerFragment fragment) {
		this.fragment = fragment;
	}

	protected TaskResult markJobSeen(JSONObject[] params) {
		try {
			// Calling execute with no argument throws here, and the catch below wraps that
			// exception in the TaskResult.
			JSONObject body = params[0];

			Map headers = ApplicationContext.getInstance().getImageStore()
					.createAuthHeaders(fragment.getUserId(fragment.activityContext), fragment.getAuthToken(fragment.activityContext));
			HttpResponse response = ApplicationContext
					.getInstance()
					.getImageStore()
					.postJson("https://api.jobboard.example/rest/v3/job/company/updatejobseen",
							body.toString(), headers);

			return new TaskResult(response.getJson());
		} catch (Exception e) {
			return new TaskResult(e);
		}

	}

	protected void handleJobSeenResult(TaskResult taskResult) {
		super.onPostExecute(taskResult);

	}

	@Override
	protected Object doInBackground(Object[] params) {
		return markJobSeen((JSONObject[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		handleJobSeenResult((TaskResult) result);
	}

}
