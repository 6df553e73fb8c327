/*
 * Loads the seeker's message history in the background and adds it to the message screen's
 * adapter. The id, token and user type come from preferences; with no id or token the login flag
 * is removed and the load fails. On the main thread only a response with code 200 is parsed and
 * added; every other outcome leaves the list as it was, and errors are only logged.
 */
package com.calsalix.connect;

import android.content.Context;
import android.os.AsyncTask;

import com.calsalix.util.AppUtils;
import com.calsalix.util.Logger;
import com.calsalix.util.MessageRedirector;
import com.calsalix.util.TaskResult;
import com.calsalix.util.stream.HttpResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

class SeekerHistoryLoadTask extends AsyncTask<Void, Void, TaskResult> {

	final ShowSeekerMessageActivity activity;
	private Context context;
	private String userId;
	private String token;
	private String userType;

	SeekerHistoryLoadTask(ShowSeekerMessageActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	@Override
	protected TaskResult doInBackground(Void... params) {
		TaskResult result;

		try {
			userId = AppUtils.getStringPreference(context, "id", null);
			token = AppUtils.getStringPreference(context, "token", null);
			userType= AppUtils.getStringPreference(context, "user_type", null);

			// missing credentials: drop the login flag and fail
			if (userId == null || userId.isEmpty() || token == null || token.isEmpty()) {
				AppUtils.removePreference(context, "is_login");
				// The bare exception has no message; the catch below logs it and returns it as an
				// error result.
				throw new Exception();
			}

			Map<String,String> form = new HashMap();
			form.put("id", userId);
			// userType is not checked and may be null here.
			form.put("userType", userType);

			Map<String, String> headers = ApplicationContext.getInstance()
					.getImageStore()
					.createAuthHeaders(activity.getUserId(context), activity.getAuthToken(context));

			HttpResponse response = ApplicationContext.getInstance()
					.getImageStore().post(
							"https://android.jobboard.example/rest/v2/history/seeker/gethistory", form,
							headers);

			result = new TaskResult(response.getJson());

		} catch (Exception e) {
			Logger.error(ShowSeekerMessageActivity.TAG, e.getMessage(), e);
			result = new TaskResult(e);
		}

		return result;
	}

	@Override
	protected void onPostExecute(TaskResult result) {
		try {
			super.onPostExecute(result);

			if (result.getException() == null) {
				JSONObject json = (JSONObject) result.getResult();
				if (json != null) {
					if (json.optInt("code") == 200) {
						JSONObject jsonResult = json.optJSONObject("result");
						List list = MessageRedirector.parseHistory(jsonResult);
						// Entries are added to whatever the adapter already holds; it is not
						// cleared first.
						activity.adapter.addAll(list);
						activity.adapter.notifyDataSetChanged();
					}
				}
			}
		} catch (Exception e) {
			Logger.error(ShowSeekerMessageActivity.TAG, e.getMessage(), e);
		}
	}

}
