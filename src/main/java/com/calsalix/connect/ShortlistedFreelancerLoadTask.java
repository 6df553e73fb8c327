/*
 * Loads one page of shortlisted or hired freelancers for the fragment's job and appends it to the
 * fragment's adapter. The intent's "hired" flag picks the endpoint, and the fragment's start
 * offset is sent; after a page with freelancers, start moves on by pageSize and canLoadMore is set
 * again. Each freelancer's contacts are replaced by the ContactMatcher result before display. The
 * progress bar is hidden whatever the outcome.
 */
package com.calsalix.connect;

import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import com.calsalix.model.Freelancer;
import com.calsalix.util.AppUtils;
import com.calsalix.util.ContactMatcher;
import com.calsalix.util.CrashReportHandler;
import com.calsalix.util.FreelancerParser;
import com.calsalix.util.Logger;
import com.calsalix.util.TaskResult;
import com.calsalix.util.stream.HttpResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class ShortlistedFreelancerLoadTask extends AsyncTask<Map, Void, TaskResult> {

	final ShortlistedFreelancerFragment fragment;

	ShortlistedFreelancerLoadTask(ShortlistedFreelancerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected TaskResult doInBackground(Map... params) {
		TaskResult taskResult = null;

		try {
			Map<String, String> map = new HashMap<String, String>();
			// The stored id is sent as both id and companyId.
			map.put("id", AppUtils.getStringPreference(fragment.context, "id", null));
			// start is the offset of the page asked for, 0 for the first.
			map.put("start", fragment.start + "");
			map.put("jobId", fragment.job.getJobId());
			map.put("companyId", AppUtils.getStringPreference(fragment.context, "id", null));


			Map<String, String> headers = ApplicationContext.getInstance()
					.getImageStore()
					.createAuthHeaders(fragment.getUserId(fragment.context), fragment.getAuthToken(fragment.context));
			HttpResponse response;
			// The flag defaults to false, so without it the shortlisted endpoint is used.
			boolean hired = fragment.getIntent().getBooleanExtra("hired", false);
			if(hired) {
				response = ApplicationContext.getInstance()
						.getImageStore().post(
								"https://android.jobboard.example/rest/v3/job/company/gethiredjobs", map,
								headers);
			} else {
				response = ApplicationContext.getInstance()
						.getImageStore().post(
								"https://android.jobboard.example/rest/v3/job/company/getshortlistedjobs", map,
								headers);
			}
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
			// Checks run in order: thrown exceptions go to the crash handler, server failures go
			// to handleError, and only then is the body parsed.
			if (result.getException() != null) {
				new CrashReportHandler(this.fragment.context, null)
						.handleUncaught(Thread.currentThread(), result.getException());
			} else if (result.isFailed()) {
				fragment.handleError(result.getErrorCode(), result.getErrorMessage(),
						fragment.context);
			} else {

				JSONObject jsonResponse = (JSONObject) result.getResult();
				JSONObject jsonResult = jsonResponse.optJSONObject("result");
				String code = jsonResponse.optString("code");
				JSONArray jsonUsers;

				if (code.equalsIgnoreCase("200")) {
					jsonUsers = jsonResult.optJSONArray("users");
					// The no-results view is shown, but the code below still runs.
					if (jsonUsers == null) {
						fragment.showNoResults(fragment.context);
					}
					int retrieved = jsonResult.optInt("count");

					// An empty page after the first means the end: e.g. start 20 and count 0 shows
					// "No More Proposals" and leaves start and canLoadMore unchanged.
					if (fragment.start != 0 && retrieved == 0) {
						//no more proposals
						fragment.loadMoreView.setVisibility(View.VISIBLE);
						((TextView) fragment.findViewById(R.id.loadMore_txt)).setText("No More Proposals");
					} else {
						FreelancerParser parser = new FreelancerParser();
						List freelancers = parser.parseFreelancers(jsonUsers);
						if (freelancers != null && freelancers.size() > 0) {
							int i = 0;
							while (i < freelancers.size()) {
								Freelancer freelancer = (Freelancer) freelancers.get(i);
								// Only freelancers with at least one contact go through the
								// matcher, and its result replaces their list.
								if (freelancer.getContacts() != null && freelancer.getContacts().size() > 0) {

									//match contacts
									ContactMatcher contactMatcher = new ContactMatcher();
									freelancer.setContacts(contactMatcher.matchContacts(fragment.context, freelancer.getContacts()));

								}
								i++;
							}
							// Allows the next page to be requested again.
							fragment.canLoadMore = true;
							fragment.loadMoreView.setVisibility(View.VISIBLE);
							// E.g. pageSize 10 moves start from 0 to 10, the offset sent by the
							// next load.
							fragment.start = fragment.start + fragment.pageSize;
							fragment.adapter.addAll(freelancers);
						}
					}
				}
			}
		} catch (Exception e) {
			Logger.error(ShortlistedFreelancerFragment.TAG, e.getMessage(), e);
		} finally {
			fragment.progressBar.setVisibility(View.GONE);
		}
	}

}
