/*
 * Saves a seeker's portfolio JSON on a worker thread and reports the outcome on the UI thread. A
 * spinner dialog shows while the request runs. The task posts to either an update or a create
 * endpoint, depending on the activity's profileJson. A reply with code "200" marks the portfolio
 * as completed and moves to the success screen. Exceptions from the background step are carried
 * inside the TaskResult, so every outcome is handled in handlePortfolioResult.
 */
package com.calsalix.connect;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;

import java.util.Map;

import org.json.JSONObject;

import com.calsalix.util.AppUtils;
import com.calsalix.util.CrashReportHandler;
import com.calsalix.util.Logger;
import com.calsalix.util.TaskResult;
import com.calsalix.util.stream.HttpResponse;

class SavePortfolioTask extends
		AsyncTask<JSONObject, Void, TaskResult> {
	/**
	 * Created in onPreExecute and dismissed in the finally block of handlePortfolioResult, so the
	 * dialog lasts exactly as long as the request.
	 */
	private ProgressDialog progressDialog = null;
	final SeekerProfileDetailsActivity activity;

	SavePortfolioTask(SeekerProfileDetailsActivity seekerProfileDetailsActivity) {
		this.activity = seekerProfileDetailsActivity;
	}

	@Override
	protected TaskResult doInBackground(JSONObject... params) {
		return this.savePortfolioInBackground(params);
	}

	protected TaskResult savePortfolioInBackground(JSONObject... params) {
		String url;
		TaskResult result;
		try {
			// Only the first JSONObject passed to execute is sent. With no argument, this line
			// throws, and the catch below turns that into an error result.
			JSONObject query = params[0];
			// The auth headers are built from the user id and token stored for activity.context.
			// The same headers go to both endpoints.
			Map<String, String> headers = ApplicationContext.getInstance().getImageStore()
					.createAuthHeaders(AppUtils.getUserId(activity.context), AppUtils.getToken(activity.context));
			HttpResponse response;
			// An existing portfolio id means the portfolio is updated instead of created.
			if (activity.profileJson.optString("portfolioId") != null
					&& !activity.profileJson.optString("portfolioId").isEmpty()) {
				url = "https://api.service.example/rest/v3/seeker/updateportfolio";
				response = ApplicationContext.getInstance().getImageStore()
						.postJson(url, query.toString(), headers);
			} else {
				url = "https://api.service.example/rest/v3/seeker/createportfolio";
				response = ApplicationContext.getInstance().getImageStore()
						.postJson(url, query.toString(), headers);
			}
			result = new TaskResult(response.getJson());
		} catch (Exception exception) {
			Logger.error(SeekerProfileDetailsActivity.logTag, exception.getMessage(), exception);
			// Wrapping the exception instead of rethrowing it lets onPostExecute send it to the
			// crash handler on the UI thread.
			result = new TaskResult(exception);
		}
		return result;
	}

	@Override
	protected void onPreExecute() {
		progressDialog = new ProgressDialog(activity.context);
		progressDialog.setMessage("Saving...");
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setIndeterminate(true);
		progressDialog.show();
	}

	@Override
	protected void onPostExecute(TaskResult result) {
		this.handlePortfolioResult(result);
	}

	protected void handlePortfolioResult(TaskResult result) {
		super.onPostExecute(result);
		try {
			// Three outcomes are handled: an exception goes to the crash handler, a failed result
			// goes to the server-error handler, and anything else is treated as a reply body to
			// inspect.
			if (result.getException() != null) {
				new CrashReportHandler(activity.context, null).handleUncaught(
						Thread.currentThread(), result.getException());
			} else if (result.isFailed()) {
				AppUtils.handleServerError(result.getErrorCode(),
						result.getErrorMessage(), activity.context);
			} else {
				JSONObject obj = (JSONObject) result.getResult();
				if (obj != null) {
					// A null body, or any code other than "200" (compared ignoring case), leaves
					// the form open; only the dialog is dismissed.
					if ((obj.optString("code"))
							.equalsIgnoreCase("200")) {
						AppUtils.setBooleanPreference(activity.context,
								"isPortfolioCompleted", true);
						Intent intent = new Intent(activity.context, NewPortfolioSuccessMsgActivity.class);
						activity.startActivity(intent);
						// Finishing after starting the success screen takes the form out of the
						// back stack.
						activity.finish();
					}
				}
			}
		} catch (Exception exception) {
			Logger.error(SeekerProfileDetailsActivity.logTag, exception.getMessage(), exception);
		} finally {
			// The dismissal sits in finally so the dialog closes on every branch, including when
			// the crash handler or the navigation throws.
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
		}
	}
}
