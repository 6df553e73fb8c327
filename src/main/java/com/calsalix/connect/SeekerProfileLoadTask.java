/*
 * Fetches a seeker's profile and portfolios with the given id and token, then fills the profile
 * screen. On a 200 response the user object is kept on the activity and its phone, location and
 * public profile text are shown; a non-empty location also reveals the portfolio controls and
 * list, otherwise a complete-profile prompt appears. Any other code opens the profile editing
 * screen. The progress bar is hidden in every case.
 */
package com.calsalix.connect;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import com.calsalix.util.CrashReportHandler;
import com.calsalix.util.Logger;
import com.calsalix.util.TaskResult;
import com.calsalix.util.stream.HttpResponse;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SeekerProfileLoadTask extends AsyncTask<JSONObject, Void, TaskResult> {

	final ShowSeekerProfileActivity activity;
	private String userId;
	private String token;
	private Context context;

	public SeekerProfileLoadTask(ShowSeekerProfileActivity activity, Context context, String userId, String token) {
		this.activity = activity;
		this.userId = userId;
		this.token = token;
		this.context = context;
	}

	@Override
	protected TaskResult doInBackground(JSONObject... params) {
		TaskResult taskResult = null;

		try {

			// The userId goes both in the form and in the auth headers.
			Map<String, String> map = new HashMap<String, String>();
			map.put("userId", userId);
			Map<String, String> headers = ApplicationContext.getInstance()
					.getImageStore()
					.createAuthHeaders(userId, token);
			HttpResponse response = ApplicationContext.getInstance()
					.getImageStore().post(
							"https://android.jobboard.example/rest/v3/seeker/getprofileandportfolios", map,
							headers);
			taskResult = new TaskResult(response.getJson());

		} catch (Exception e) {
			taskResult = new TaskResult(e);
		}

		return taskResult;
	}

	@Override
	protected void onPostExecute(TaskResult result) {
		super.onPostExecute(result);

		try {

			if (result.getException() != null) {
				new CrashReportHandler(this.context, null)
						.handleUncaught(Thread.currentThread(), result.getException());
			} else {
				// Server failures are thrown so the catch below logs them and the screen stays
				// unfilled.
				if (result.isFailed()) {
					throw new Exception();
				}
				JSONObject jsonResponse = (JSONObject) result.getResult();
				String code = jsonResponse.optString("code");
				JSONObject resultJson = null;
				JSONArray portfolios = null;

				if (code.equalsIgnoreCase("200")) {
					// getJSONObject throws when "result" is missing, ending in the catch with the
					// screen unfilled.
					resultJson = jsonResponse.getJSONObject("result");
					if (resultJson != null && resultJson.optJSONObject("user") != null) {
						activity.profile = resultJson.optJSONObject("user");
						portfolios = resultJson.optJSONArray("portfolios");
						// optString gives "" for a missing key and the text "null" for a JSON
						// null; the "null" check keeps that word off screen, while an empty value
						// still sets empty text.
						if (activity.profile.optString("phoneNo")!=null && !activity.profile.optString("phoneNo").equalsIgnoreCase("null")) {
							((TextView) activity.findViewById(R.id.phonenumber)).setText(activity.profile.optString("phoneNo"));

						}
						if (activity.profile.optString("locationtext")!=null && !activity.profile.optString("locationtext").equalsIgnoreCase("null")) {
							((TextView) activity.findViewById(R.id.location)).setText(activity.profile.optString("locationtext"));
						}
						if (activity.profile.optString("publicprofileText")!=null && !activity.profile.optString("publicprofileText").isEmpty() && !activity.profile.optString("publicprofileText").equalsIgnoreCase("null")) {
							((TextView) activity.findViewById(R.id.linkedinUrl)).setText(activity.profile.optString("publicprofileText"));

						}
						// Location decides portfolios versus prompt: e.g. locationtext "" or
						// "null" shows completeProfile instead of the portfolio list.
						if (activity.profile.optString("locationtext")!=null && !activity.profile.optString("locationtext").isEmpty() && !activity.profile.optString("locationtext").equalsIgnoreCase("null")) {
							activity.findViewById(R.id.newportfolio).setVisibility(View.VISIBLE);
							activity.findViewById(R.id.createPortfolioLink).setVisibility(View.VISIBLE);
							ShowSeekerProfileActivity.showPortfolios(activity,portfolios);

						} else {
							activity.findViewById(R.id.completeProfile).setVisibility(View.VISIBLE);
						}
					}
				} else {
					// Any code other than 200 sends the user to the profile editing screen,
					// started from the stored context.
					Intent intent = new Intent(this.context, SeekerProfileActivity.class);
					this.context.startActivity(intent);
				}
			}
		} catch (Exception e) {
			Logger.error(ShowSeekerProfileActivity.TAG, e.getMessage(), e);
		} finally {
			// Runs after success, failure and exceptions alike, so the spinner is always hidden.
			activity.progressBar.setVisibility(View.GONE);
		}
	}


}
