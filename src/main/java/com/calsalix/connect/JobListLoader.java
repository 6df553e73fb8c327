/*
 * Fetches one page of a seeker's jobs from the fragment's apiUrl and appends it to the fragment's
 * list. fetchJobs runs off the UI thread and builds the request from the fragment's user id and
 * current offset. showJobs runs on the UI thread and chooses between the no-result view, a "No
 * More Jobs" footer and adding the parsed jobs. It advances offset and re-arms canLoadMore, which
 * LoadMoreScrollListener checks.
 */
package com.calsalix.connect;

import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import com.calsalix.model.Job;
import com.calsalix.util.CrashReportHandler;
import com.calsalix.util.Logger;
import com.calsalix.util.TaskResult;
import com.calsalix.util.stream.HttpResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class JobListLoader extends AsyncTask<Map, Void, TaskResult> {
	final SeekerJobsFragment fragment;

	JobListLoader(SeekerJobsFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * The params passed to execute are not read; SeekerJobsFragment.loadJobs calls execute with
	 * none.
	 */
	protected TaskResult fetchJobs(Map... params) {
        TaskResult taskResult = null;
		
		try {
			Map map = new HashMap();
			map.put("id",fragment. getUserId(fragment.context));
			map.put("start", "" + fragment.offset);
			map.put("userId", fragment.getUserId(fragment.context));

			Map headers = ApplicationContext.getInstance().getImageStore().createAuthHeaders(fragment.getUserId(fragment.context), fragment.getToken(fragment.context));
			HttpResponse response = ApplicationContext.getInstance().getImageStore().post(fragment.apiUrl, map, headers);
			taskResult = new TaskResult(response.getJson());
		} catch (Exception e) {
			taskResult=new TaskResult(e);
		}		
		
		return taskResult;
	}

	// Publish The result onto the UI in onPostExecute Method

	protected void showJobs(TaskResult jobs) {
		super.onPostExecute(jobs);
		try {
            if (jobs.getException() != null) {
                new CrashReportHandler(fragment.context, null).handleUncaught(Thread.currentThread(), jobs.getException());
            } else if (jobs.isFailed()) {
                fragment.openMainPage(jobs.getErrorCode(), jobs.getErrorMessage(), fragment.context);

            } else {
                JSONObject jobObject = (JSONObject) jobs.getResult();
			JSONObject responeObject = jobObject.optJSONObject("result");

			// Only a top-level code of "200" updates the list; any other code changes nothing
			// except the spinners in the finally block.
			if (jobObject.optString("code").equalsIgnoreCase("200")) {
				JSONArray jobArray = responeObject.optJSONArray("user-jobs");
				int count = responeObject.optInt("count");

				// The choice turns on count: zero on the first page shows the no-result view, zero
				// on a later page sets the footer to "No More Jobs", and any other count parses
				// "user-jobs".
				if (fragment.offset == 0 && count == 0) {
					fragment.noResultView = fragment.rootView.findViewById(R.id.noresult);
					((TextView) fragment.noResultView.findViewById(R.id.messageTitle)).setText(R.string.no_result);
					fragment.noResultView.setVisibility(View.VISIBLE);
				} else if (fragment.offset != 0 && count == 0) {
					fragment.loadMoreView.setVisibility(View.VISIBLE);
					((TextView) fragment.rootView.findViewById(R.id.loadMore_txt)).setText("No More Jobs");

				} else {
				List<Job> jobList = fragment.jobParser.parseJobList(jobArray, "seeker");
				if (jobList != null && jobList.size() > 0) {
						fragment.canLoadMore = true;
						fragment.loadMoreView.setVisibility(View.VISIBLE);
						// A non-empty page re-arms canLoadMore and advances offset by pageSize, so
						// the "start" value sent goes 0, 10, 20. An empty parsed list leaves
						// canLoadMore false, which ends paging.
						fragment.offset += fragment.pageSize;
						fragment. adapter.addAll(jobList);
				}
			}
            }
		}} catch (final Exception e) {
			Logger.error(SeekerJobsFragment.TAG, e.getMessage(), e);
        } finally {
			// Runs after every branch, so both the progress bar and the pull-to-refresh spinner
			// stop once a result arrives.
			fragment.progressBar.setVisibility(View.GONE);
            fragment.swipeRefresh.setRefreshing(false);
        }

	}

	@Override
	protected TaskResult doInBackground(Map... params) {
		return fetchJobs(params);
	}

	@Override
	protected void onPostExecute(TaskResult jobs) {
		showJobs(jobs);
	}
}
