/*
 * Reports a message's status to the server in the background for the user stored in preferences,
 * sending a JSON body with userId, mid and status. doInBackground calls postMessageStatus, which
 * wraps the reply or any error in a TaskResult. onPostExecute hands that result to publishResult,
 * which forwards it to AsyncTask's own onPostExecute and logs anything that call throws.
 */
package com.calsalix.connect;

import android.content.Context;
import android.os.AsyncTask;

import com.calsalix.util.AppUtils;
import com.calsalix.util.Logger;
import com.calsalix.util.TaskResult;
import com.calsalix.util.stream.HttpResponse;

import java.util.Map;

import org.json.JSONObject;

class MessageStatusPostTask extends AsyncTask {

	private Context context;

	private String messageId;
	private Integer status;
	private String seekerId, userId;

	private String token;

	final GcmIntentService service;

	MessageStatusPostTask(GcmIntentService service, Context context, String messageId, Integer status) {
		this.service = service;
		this.context = context;
		this.messageId = messageId;
		this.status = status;
	}

	protected TaskResult postMessageStatus(Void... params) {
		TaskResult taskResult;
		try {
			userId = AppUtils.getStringPreference(context, "id", null);
			token = AppUtils.getStringPreference(context, "token", null);
			// Both the stored id and the token must be non-empty. Otherwise the thrown Exception
			// is logged under GcmIntentService's tag and returned in the TaskResult, and no
			// request is sent.
			if ((userId != null && !userId.isEmpty()) && (token != null && !token.isEmpty())) {
				seekerId = userId;
			} else {
				throw new Exception();
			}

			JSONObject requestObject = new JSONObject();
			requestObject.put("userId", seekerId);
			requestObject.put("mid", messageId);
			requestObject.put("status", status);
			// The auth headers are built from the same id and token that passed the check above.
			Map headers = ApplicationContext.getInstance().getImageStore().createAuthHeaders(userId, token);
			HttpResponse response = ApplicationContext.getInstance().getImageStore().postJson("https://android.jobsapp.example/rest/v2/message/postmid",
					requestObject.toString(), headers);
			taskResult = new TaskResult(response.getJson());
		} catch (Exception ex) {
			Logger.error(GcmIntentService.TAG, ex.getMessage(), ex);
			taskResult = new TaskResult(ex);
		}

		return taskResult;
	}

	protected void publishResult(TaskResult resultJObject) {
		try {
			super.onPostExecute(resultJObject);
		}

		catch (Exception e) {

			Logger.error(GcmIntentService.TAG, e.getMessage(), e);
		}
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return postMessageStatus();
	}

	@Override
	protected void onPostExecute(Object resultJObject) {
		publishResult((TaskResult) resultJObject);
	}
}
