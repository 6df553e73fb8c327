/*
 * Sends the seeker's profile JSON to a single create-or-update endpoint on a worker thread, with a
 * spinner dialog shown while it runs. On a "200" reply it sets isProfileCompleted. It then opens
 * ShowSeekerProfileActivity, or SeekerCategoryActivity when the activity's isFirstTime is set.
 * Background exceptions come back inside the TaskResult and are passed to the crash handler.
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

class SaveSeekerProfileTask extends AsyncTask<JSONObject, Void, TaskResult> {

	/**
	 * Shown in onPreExecute. Each result branch in handleSaveResult dismisses it itself.
	 */
	private ProgressDialog progressDialog = null;
	final SeekerProfileActivity activity;

	SaveSeekerProfileTask(SeekerProfileActivity seekerProfileActivity) {
		this.activity = seekerProfileActivity;
	}

	@Override
	protected TaskResult doInBackground(JSONObject... params) {
		return this.saveProfileInBackground(params);
	}

	protected TaskResult saveProfileInBackground(JSONObject... params) {
		String url = "https://api.service.example/rest/v3/seeker/createorupdateprofile";
		TaskResult result;
		try {
			// Only params[0] is posted. Calling execute with no argument throws here, and that
			// becomes an exception result.
			JSONObject query = params[0];
			Map<String, String> headers = ApplicationContext.getInstance().getImageStore()
					.createAuthHeaders(AppUtils.getUserId(activity.context), AppUtils.getToken(activity.context));
			HttpResponse response = ApplicationContext.getInstance().getImageStore()
					.postJson(url, query.toString(), headers);
			result = new TaskResult(response.getJson());
		} catch (Exception exception) {
			Logger.error(SeekerProfileActivity.logTag, exception.getMessage(), exception);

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
		this.handleSaveResult(result);
	}

	protected void handleSaveResult(TaskResult result) {
		super.onPostExecute(result);
		// The exception and failure branches dismiss the dialog before handing off, because the
		// finally block below covers only the success branch.
		if (result.getException() != null) {
			progressDialog.dismiss();
			new CrashReportHandler(activity.context, null).handleUncaught(
					Thread.currentThread(), result.getException());
		} else if (result.isFailed()) {
			progressDialog.dismiss();
			AppUtils.handleServerError(result.getErrorCode(),
					result.getErrorMessage(), activity.context);
		} else {
			JSONObject obj = (JSONObject) result.getResult();
			try {
				if (obj != null) {
					// A null body or any code other than "200" just closes the dialog and leaves
					// the profile form open.
					if ((obj.optString("code"))
							.equalsIgnoreCase("200")) {
						Intent intent = new Intent(
								activity.context,
								ShowSeekerProfileActivity.class);
						// A first-time profile goes on to category selection instead of the
						// profile view.
						if (activity.isFirstTime) {
							intent = new Intent(
									activity.context,
									SeekerCategoryActivity.class);
						}
						// The flag is set before navigating, so the completed state is already
						// stored when the next screen starts.
						AppUtils.setBooleanPreference(activity.context, "isProfileCompleted",
								true);
						activity.startActivity(intent);
						activity.finish();
					}
				}

			} catch (Exception exception) {
				Logger.error(SeekerProfileActivity.logTag, exception.getMessage(), exception);
			} finally {

				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			}
		}
	}
}
