/*
 * Posts the seen-jobs payload built by InboxFragment.markJobsSeen to the job-seen endpoint. As in
 * the other tasks, failures are wrapped in a TaskResult. The reply is never inspected, so nothing
 * in the inbox changes whether the update succeeds or not.
 */
package com.calsalix.connect;

import android.os.AsyncTask;

import com.calsalix.util.TaskResult;
import com.calsalix.util.stream.HttpResponse;

import java.util.Map;

import org.json.JSONObject;

class JobSeenTask extends AsyncTask {

	final InboxFragment fragment;

	JobSeenTask(InboxFragment fragment) {
		this.fragment = fragment;
	}

	protected TaskResult sendSeenUpdate(JSONObject... params) {
		try {
			JSONObject data = params[0];
			Map<String, String> headers = ApplicationContext.getInstance().getImageStore().createAuthHeaders(InboxFragment.getUserId(fragment.context), InboxFragment.getToken(fragment.context));
			HttpResponse httpResponse = ApplicationContext.getInstance().getImageStore().postJson("https://android.jobboard.example/rest/v3/job/user/updatejobseen", data.toString(), headers);

			TaskResult result = new TaskResult(httpResponse.getJson());
			return result;
		} catch (Exception e) {
			TaskResult result = new TaskResult(e);
			return result;
		}
	}

	/**
	 * Only the base AsyncTask hook runs. Exceptions from the request are neither logged nor shown.
	 */
	protected void handleSeenUpdate(TaskResult result) {
		super.onPostExecute(result);
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return sendSeenUpdate((JSONObject[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		handleSeenUpdate((TaskResult) result);
	}
}
