/*
 * Downloads the seeker category JSON with a plain GET request that sends no query values. It
 * stores the reply as the app-wide json holder and then calls activity.loadCategories. An
 * exception goes to CrashReportHandler and a failed result to activity.handleError.
 */
package com.calsalix.connect;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import java.util.HashMap;

import org.json.JSONObject;

import com.calsalix.util.CrashReportHandler;
import com.calsalix.util.Logger;
import com.calsalix.util.TaskResult;

/**
 * Loads the seeker category tree (the file beside the employer one) into the json holder, then
 * lets the activity list the categories.
 */
class SeekerCategoryLoadTask extends AsyncTask<Void, Void, TaskResult> {
	final SeekerCategoryActivity activity;
	private Context context;

	SeekerCategoryLoadTask(SeekerCategoryActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	@Override
	protected TaskResult doInBackground(Void... params) {
		try {
			String url = "http://assets.example/live/assets/connect/2.0.9/seeker_1_1.json";
			// An empty map: no query parameters are sent.
			return new TaskResult(ApplicationContext.getInstance().getImageStore().get(url, new HashMap<String, String>()).getJson());
		} catch (Exception e) {
			return new TaskResult(e);
		}
	}

	@Override
	protected void onPostExecute(TaskResult result) {
		if (result.getException() != null) {
			new CrashReportHandler(context, null).handleUncaught(Thread.currentThread(), result.getException());
		} else if (result.isFailed()) {
			activity.handleError(result.getErrorCode(), result.getErrorMessage(), context);
		} else {
			try {
				JSONObject json = (JSONObject) result.getResult();
				// A null body only logs a warning, and the categories are not listed.
				if (json != null) {
					// The holder is set before loadCategories is called.
					ApplicationContext.getInstance().setJsonHolder(json);
					activity.loadCategories();
				} else {
					Logger.logWarning(SeekerCategoryActivity.TAG, "Not able to get json from the url result found as empty ");
				}
			} catch (Exception e) {
				Logger.logError(SeekerCategoryActivity.TAG, e.getMessage(), e);
			} finally {
				// Runs after the success path, whether or not the JSON was null or an exception
				// was caught.
				activity.progressBar.setVisibility(View.GONE);
			}
		}
	}
}
