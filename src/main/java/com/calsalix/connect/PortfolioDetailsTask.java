/*
 * Fetches one portfolio's details in the background. It posts the user id and portfolio id with
 * auth headers. On a "200" reply, onPostExecute copies the returned fields into the shared
 * portfolio object and fills the title, summary, experience and work URL views. It then builds a
 * key-value list from the "details" rows. The body section is shown only after all of that
 * succeeds, and the progress bar is hidden on every path.
 */
package com.calsalix.connect;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import com.calsalix.adapter.ExpandableHeightListView;
import com.calsalix.adapter.KeyValueAdapter;
import com.calsalix.model.DetailItem;
import com.calsalix.model.Freelancer;
import com.calsalix.util.AppUtils;
import com.calsalix.util.CrashReportHandler;
import com.calsalix.util.Logger;
import com.calsalix.util.TaskResult;
import com.calsalix.util.stream.HttpResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads one of the seeker's portfolios by its id, completes the portfolio object with it (the edit
 * icon sends those fields on) and fills the detail screen.
 */
class PortfolioDetailsTask extends AsyncTask<Void, Void, TaskResult> {
	final PortfolioDetailsActivity activity;
	private Context context;
	private String userId;
	private String token;
	private Freelancer portfolio;

	PortfolioDetailsTask(PortfolioDetailsActivity activity, Context context, String userId, String token,
			Freelancer portfolio) {
		this.activity = activity;
		this.context = context;
		this.userId = userId;
		this.token = token;
		this.portfolio = portfolio;
	}

	@Override
	protected TaskResult doInBackground(Void... params) {
		try {
			Map<String, String> map = new HashMap<String, String>();
			map.put("userId", userId);
			// The portfolio must already carry its id when the task is created.
			map.put("portfolioId", portfolio.getPortfolioId());
			Map<String, String> headers = ApplicationContext.getInstance().getImageStore()
					.createAuthHeaders(userId, token);
			HttpResponse response = ApplicationContext.getInstance().getImageStore().post(
					"https://android.jobboard.example/rest/v3/seeker/getportfoliodetail", map, headers);
			return new TaskResult(response.getJson());
		} catch (Exception e) {
			return new TaskResult(e);
		}
	}

	@Override
	protected void onPostExecute(TaskResult result) {
		super.onPostExecute(result);
		try {
			// An exception is checked before the failed flag.
			if (result.getException() != null) {
				new CrashReportHandler(context, null).handleUncaught(Thread.currentThread(), result.getException());
			} else if (result.isFailed()) {
				AppUtils.handleServerError(result.getErrorCode(), result.getErrorMessage(), context);
			} else if (((JSONObject) result.getResult()).optString("code").equalsIgnoreCase("200")) {
				// A "200" reply without "result" makes this throw. The error is caught, logged,
				// and the body stays hidden.
				JSONObject details = ((JSONObject) result.getResult()).getJSONObject("result");
				// optString returns "" for a missing key, so absent fields become empty strings
				// rather than null.
				portfolio.setHeadline(details.optString("headline"));
				portfolio.setSummary(details.optString("summary"));
				portfolio.setExperience(details.optString("experience"));
				portfolio.setWorkHistory(details.optString("workhistory"));
				portfolio.setCategory(details.optString("category"));
				// optJSONArray gives null when "level" is missing or not an array.
				portfolio.setLevel(details.optJSONArray("level"));

				((TextView) activity.findViewById(R.id.title)).setText(portfolio.getHeadline());
				((TextView) activity.findViewById(R.id.description)).setText(portfolio.getSummary());
				((TextView) activity.findViewById(R.id.experience)).setText(portfolio.getExperience() + " years experience");
				((TextView) activity.findViewById(R.id.work_url)).setText(portfolio.getWorkHistory());

				// Rows {displayText, text}: the category, then what was picked on each wizard page.
				List<DetailItem> items = new ArrayList<DetailItem>();
				JSONArray rows = details.optJSONArray("details");
				// The null check makes a missing "details" array produce an empty list.
				for (int i = 0; rows != null && i < rows.length(); i++) {
					DetailItem item = new DetailItem();
					item.setDisplayText(rows.optJSONObject(i).optString("displayText"));
					item.setText(rows.optJSONObject(i).optString("text"));
					items.add(item);
				}
				// The adapter and list view are stored on the activity, replacing any from an
				// earlier run.
				activity.detailsAdapter = new KeyValueAdapter(context, R.layout.wizard_display_layout, items);
				activity.skillsListView = (ExpandableHeightListView) activity.findViewById(R.id.list);
				activity.skillsListView.setExpanded(true);
				activity.skillsListView.setAdapter(activity.detailsAdapter);
				// Shown last, so if anything above throws, the body stays hidden.
				activity.bodySection.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			Logger.error(PortfolioDetailsActivity.TAG, e.getMessage(), e);
		} finally {
			// Runs after success, failure and a caught exception alike.
			activity.progressBar.setVisibility(View.GONE);
		}
	}
}
