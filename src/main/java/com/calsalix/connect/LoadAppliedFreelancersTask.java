/*
 * Loads one page of freelancers for a company's job and adds them as cards to the fragment's
 * adapter. The raw AsyncTask hands doInBackground to fetchAppliedFreelancers and onPostExecute to
 * handleAppliedFreelancersResult. The fragment's start, pageSize and totalCount fields serve as
 * the shared paging cursor. A page with users moves start forward by pageSize. A later page
 * reporting zero resets start to 0 and launches a new task, so the cards repeat from the first
 * one. Each freelancer's contacts are matched against the device before the list is added.
 */
package com.calsalix.connect;

import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.calsalix.model.Freelancer;
import com.calsalix.util.AppUtils;
import com.calsalix.util.ContactMatcher;
import com.calsalix.util.CrashReportHandler;
import com.calsalix.util.FreelancerParser;
import com.calsalix.util.Logger;
import com.calsalix.util.TaskResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Raw type: params and results are Object. The casts below need execute to receive a JSONObject
 * array, as the restart does; a plain Object array would fail the cast.
 */
class LoadAppliedFreelancersTask extends AsyncTask{

	final AppliedFreelancerFragment fragment;
	
	LoadAppliedFreelancersTask(AppliedFreelancerFragment fragment) {
		this.fragment=fragment;
	}

	protected TaskResult fetchAppliedFreelancers(JSONObject[] params) {
		TaskResult taskResult;
		try {

			// The stored "id" preference is sent as both "id" and "companyId".
			Map formFields = new HashMap<>();
			formFields.put("id",
					AppUtils.getStringPreference(fragment.activityContext, "id", null));
			// The offset goes as text: start 20 is sent as "20".
			formFields.put("start", fragment.start + "");
			formFields.put("jobId", fragment.job.getJobId());

			formFields.put(
					"companyId",
					AppUtils.getStringPreference(fragment.activityContext, "id", null));

			// The headers come from the fragment's own user id and token lookups, not from the
			// "id" preference above.
			Map headers = ApplicationContext.getInstance().getImageStore()
					.createAuthHeaders(fragment.getUserId(fragment.activityContext), fragment.getAuthToken(fragment.activityContext));
			JSONObject response = ApplicationContext
					.getInstance()
					.getImageStore()
					.post(
							"https://api.jobboard.example/rest/v3/job/company/getlikedjobs",
							formFields,headers).getJson();

			// Success and failure both return a TaskResult, so nothing thrown here reaches
			// onPostExecute.
			taskResult = new TaskResult(response);
			return taskResult;
		} catch (Exception e) {
			taskResult = new TaskResult(e);
			return taskResult;
		}
		
	}

	protected void handleAppliedFreelancersResult(TaskResult taskResult) {
		super.onPostExecute(taskResult);
		try {
			if (taskResult == null) {
				fragment.openErrorScreen(fragment.activityContext);
			}

			// An exception is checked before the failed flag, so it takes precedence.
			if (taskResult.getException() != null) {
				new CrashReportHandler(fragment.activityContext, null).handleUncaught(
						Thread.currentThread(),taskResult.getException());
			} else if (taskResult.isFailed()) {
				fragment.handleError(taskResult.getErrorCode(),
						taskResult.getErrorMessage(), fragment.activityContext);
			} else {
				// The card view is shown before the code is checked, so it is visible even when
				// the code is not "200".
				fragment.flingView.setVisibility(View.VISIBLE);
				JSONObject resultObject = (JSONObject) taskResult.getResult();
				JSONObject result = resultObject.optJSONObject("result");
				if (resultObject.optString("code").equalsIgnoreCase("200")) {
					JSONArray usersArray = result.optJSONArray("users");
					if (usersArray == null) {
						fragment.openErrorScreen(fragment.activityContext);
					}
					// This shows the total number of documents
					fragment.totalCount = result.optInt("count");

					// Display a no result message when nothing has been
					// loaded and the server reports no documents

					if (fragment.start == 0 && fragment.totalCount == 0) {
						View noResultView = fragment
								.findViewById(R.id.noresult);
						((TextView) noResultView
								.findViewById(R.id.messageTitle))
								.setText(R.string.no_result_freelancer);
						((TextView) noResultView.findViewById(R.id.message))
								.setText(R.string.text_no_applied_seeker_result);
						noResultView.setVisibility(View.VISIBLE);
					} else if (fragment.start != 0 && fragment.totalCount == 0) {
						// Example: start 40 with count 0 means the server has no more. Start
						// becomes 0 and a toast tells the user the cards repeat. A new task then
						// posts start "0".
						fragment.start = 0;
						Toast.makeText(fragment.activityContext, "Repeating cards",Toast.LENGTH_LONG).show();
						// A fresh task is created because an AsyncTask instance can run only once.
						new LoadAppliedFreelancersTask(fragment).execute(new JSONObject[0]);
					} else {

						FreelancerParser parser = new FreelancerParser();
						List<Freelancer> freelancers = parser
								.parseFreelancers(usersArray);
						if (freelancers != null && freelancers.size() > 0) {
							Freelancer freelancer;
							// Start moves by pageSize, not by the number parsed. Start 0 with
							// pageSize 10 becomes 10 even if only 7 freelancers came back.
							fragment.start += fragment.pageSize;
							ContactMatcher contactMatcher = null;
							for (int i = 0; i < freelancers.size(); i++) {
								freelancer = freelancers.get(i);
								// Freelancers with no contacts, or an empty list, keep their
								// contacts as they are.
								if (freelancer.getContacts() != null
										&& freelancer.getContacts().size() > 0) {
									contactMatcher = new ContactMatcher();
									freelancer.setContacts(contactMatcher
											.matchContacts(fragment.activityContext, freelancer
													.getContacts()));
								}
							}
							// Cards are added only after every contact list has been matched.
							fragment.adapter.addAll(freelancers);
						}
					}
				}
			}
		} catch (Exception e) {
			Logger.error(AppliedFreelancerFragment.TAG, e.getMessage(), e);
		} finally {
			// The bar is hidden on every path, including a caught exception and the restart above.
			if (fragment.progressBar != null) {
				fragment.progressBar.setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected Object doInBackground(Object[] params) {
		// The cast needs a JSONObject array, as in the restart above.
		return fetchAppliedFreelancers((JSONObject[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		handleAppliedFreelancersResult((TaskResult) result);
	}

}
