/*
 * Fetches one page of matched jobs for the inbox and merges it into InboxFragment. The request
 * sends the user id twice, the fragment's lastCreatedDate, and offset as start. The reply is
 * wrapped in a TaskResult and handled on the UI thread. A first page with count 0 shows the empty
 * view and the create icon. Otherwise the parsed jobs have their contacts matched, are appended,
 * advance offset and are marked seen. The refresh and progress indicators are stopped after every
 * outcome.
 */
package com.calsalix.connect;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import com.calsalix.model.Job;
import com.calsalix.util.ContactMatcher;
import com.calsalix.util.CrashReportHandler;
import com.calsalix.util.Logger;
import com.calsalix.util.TaskResult;
import com.calsalix.util.stream.HttpResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class MatchedJobsTask extends AsyncTask {
	final InboxFragment fragment;

	MatchedJobsTask(InboxFragment fragment) {
		this.fragment = fragment;
	}

	protected TaskResult fetchMatchedJobs(JSONObject... params) {
		try {
			Map<String, String> inboxReq = new HashMap();
			inboxReq.put("id", InboxFragment.getUserId(fragment.context));
			inboxReq.put("userjob-createddate", fragment.lastCreatedDate);
			inboxReq.put("userId", InboxFragment.getUserId(fragment.context));
			// offset is read when the request is built. Example: offset 20 asks for jobs starting
			// at index 20.
			inboxReq.put("start", fragment.offset + "");

			Map<String, String> headers = ApplicationContext.getInstance().getImageStore().createAuthHeaders(InboxFragment.getUserId(fragment.context), InboxFragment.getToken(fragment.context));
			HttpResponse httpResponse = ApplicationContext.getInstance().getImageStore()
					.post(
							"https://android.jobboard.example/rest/v3"
									+ "/job/user/getmatched", inboxReq, headers);

			TaskResult result = new TaskResult(httpResponse.getJson());
			return result;
		} catch (Exception e) {
			Logger.error(InboxFragment.TAG, e.getMessage(), e);
			TaskResult result = new TaskResult(e);
			return result;
		}
	}

	protected void handleMatchedJobs(TaskResult result) {
		super.onPostExecute(result);

		try {
			if (result.getException() != null) {
				new CrashReportHandler(fragment.context, null).handleUncaught(Thread.currentThread(), result.getException());
			} else if (result.isFailed()) {
				fragment.openMainPage(result.getErrorCode(), result.getErrorMessage(), fragment.context);
			} else {
				JSONObject response = (JSONObject) result.getResult();
				JSONObject jsonObject = response.optJSONObject("result");
				// Only code 200 changes the inbox. Any other code just stops the indicators.
				if (response.optString("code").equalsIgnoreCase("200")) {
					JSONArray jobArray = jsonObject.optJSONArray("user-jobs");
					fragment.totalCount = jsonObject.optInt("count");

					// The empty state applies only to the first page.
					if ((fragment.offset == 0) && (fragment.totalCount == 0)) {
						fragment.noResultView = fragment.rootView.findViewById(R.id.noresult);
						((TextView) fragment.noResultView.findViewById(R.id.messageTitle)).setText(R.string.no_result_job);
						((TextView) fragment.noResultView.findViewById(R.id.message)).setText(R.string.text_no_result_job);
						fragment.noResultView.setVisibility(View.VISIBLE);
						fragment.rootView.findViewById(R.id.create_icon).setVisibility(View.VISIBLE);
						fragment.rootView.findViewById(R.id.create_icon).setOnClickListener(fragment.createIconListener);
					} else if ((fragment.offset == 0) || (!(fragment.totalCount == 0))) {
						List page = fragment.jobParser.parseJobList(jobArray, "seeker");
						// An empty or null page changes neither hasMore, offset nor the adapter.
						// After a scroll-triggered request, scrolling then asks for nothing more.
						if ((page != null) && (page.size() > 0)) {
							for (int i = 0; i < page.size(); i++) {
								Job job = (Job) page.get(i);
								if ((job.getContacts() != null) && (job.getContacts().size() > 0)) {
									job.setContacts(new ContactMatcher().matchContacts(fragment.context, job.getContacts()));
								}
							}

							fragment.hasMore = true;
							// offset grows by pageSize, not by page.size(). Example: a page of 7
							// jobs still moves offset from 0 to 10.
							fragment.offset += fragment.pageSize;
							fragment.adapter.addJobs(page);
							fragment.markJobsSeen(page);
						}
					}
				}
			}
		} catch (Exception e) {
			// Any exception while handling the reply, such as a missing result object, opens
			// ShowErrorActivity.
			Logger.error(InboxFragment.TAG, e.getMessage(), e);
			Intent intent = new Intent(fragment.context, ShowErrorActivity.class);
			fragment.startActivity(intent);
		} finally {
			// Stops both the pull-to-refresh spinner and the progress bar, even after an error.
			fragment.swipeRefresh.setRefreshing(false);
			fragment.progressBar.setVisibility(View.GONE);
		}
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return fetchMatchedJobs((JSONObject[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		handleMatchedJobs((TaskResult) result);
	}
}
