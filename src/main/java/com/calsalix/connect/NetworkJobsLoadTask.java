/*
 * Fetches one page of network jobs from the recommendation service off the main thread and merges
 * it into NetworkJobsFragment. doInBackground posts the user id and the fragment's start offset
 * with auth headers, then wraps either the JSON reply or the thrown exception in a TaskResult.
 * onPostExecute routes that result on the main thread. The result updates the fragment's start,
 * canLoadMore, adapter, footer and empty-state view directly.
 */
package com.calsalix.connect;

import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import com.calsalix.model.Contact;
import com.calsalix.model.Job;
import com.calsalix.util.AppUtils;
import com.calsalix.util.ContactMatcher;
import com.calsalix.util.CrashReportHandler;
import com.calsalix.util.JobParser;
import com.calsalix.util.Logger;
import com.calsalix.util.TaskResult;
import com.calsalix.util.stream.HttpResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class NetworkJobsLoadTask extends AsyncTask<Map, Void, TaskResult> {

    final NetworkJobsFragment fragment;

    NetworkJobsLoadTask(NetworkJobsFragment fragment) {
        this.fragment = fragment;
    }

    protected TaskResult requestJobs(Map... params) {
        TaskResult taskResult = null;
        try {
            Map<String, String> attrs = new HashMap<String, String>();
            // start is read here on the background thread; it is advanced only in handleResult,
            // which runs on the main thread.
            attrs.put("id", AppUtils.getStringPreference(fragment.context, "id", null));
            attrs.put("start", "" + fragment.start);
            attrs.put("userId", BaseFragment.getUserId(fragment.context));
            Map<String, String> authorizationHeader = ApplicationContext.getInstance().getImageStore().createAuthHeaders(BaseFragment.getUserId(fragment.context), BaseFragment.getToken(fragment.context));
            HttpResponse httpResponse = ApplicationContext.getInstance().getImageStore().post("https://android.jobboard.example/rest/v3/recommendation/appuser/getnetworkjobs", attrs, authorizationHeader);
            // Any failure, from building the headers to reading the JSON, becomes a TaskResult
            // carrying the exception instead of escaping the background thread.
            taskResult = new TaskResult(httpResponse.getJson());
        } catch (Exception e) {
            taskResult = new TaskResult(e);
        }
        return taskResult;
    }

    protected void handleResult(TaskResult result) {
        super.onPostExecute(result);
        try {
            // The order matters: an exception goes to the crash handler, a failed result goes to
            // openMainPage, and only a normal result has its JSON read.
            if (result.getException() != null) {
                new CrashReportHandler(fragment.context, null).handleUncaught(Thread.currentThread(), result.getException());
            } else if (result.isFailed()) {
                fragment.openMainPage(result.getErrorCode(), result.getErrorMessage(), fragment.context);
            } else {
                JSONObject jsonObject = (JSONObject) result.getResult();
                JSONObject resultJson = jsonObject.optJSONObject("result");
                // Any code other than "200" changes nothing except the spinners cleared in
                // finally.
                if (jsonObject.optString("code").equalsIgnoreCase("200")) {
                    JSONArray items = resultJson.optJSONArray("user-jobs");
                    int count = resultJson.optInt("count");
                    // A count of 0 on the first page means there are no jobs at all, so the
                    // empty-state message is shown instead of rows.
                    if (fragment.start == 0 && count == 0) {
                        fragment.noResultView = fragment.rootView.findViewById(R.id.noresult);
                        TextView resultView = (TextView) fragment.noResultView.findViewById(R.id.messageTitle);
                        resultView.setText(R.string.no_result);
                        fragment.noResultView.setVisibility(View.VISIBLE);
                    } else {
                        // A count of 0 on a later page sets the footer to "No More Jobs" and
                        // leaves canLoadMore false, so scrolling stops requesting pages.
                        if (fragment.start != 0 && count == 0) {
                            fragment.footerView.setVisibility(View.VISIBLE);
                            TextView loadMoreTxt = (TextView) fragment.rootView.findViewById(R.id.loadMore_txt);
                            loadMoreTxt.setText("No More Jobs");
                        } else {
                            List<Job> jobs = new JobParser().parseJobList(items, "seeker");
                            // An empty or null parse also leaves canLoadMore false, which stops
                            // further scroll loads.
                            if (jobs != null && jobs.size() > 0) {
                                for (int i = 0; i < jobs.size(); i++) {
                                    List<Contact> contactList = jobs.get(i).getContacts();
                                    // Jobs with contacts keep only the contacts that
                                    // ContactMatcher returns, and the shown count follows the
                                    // matched list.
                                    if (contactList != null && contactList.size() > 0) {
                                        List<Contact> matched = new ContactMatcher().matchContacts(fragment.context, contactList);
                                        jobs.get(i).setContacts(matched);
                                        jobs.get(i).setContactCount(matched.size());
                                    }
                                }
                                fragment.canLoadMore = true;
                                fragment.footerView.setVisibility(View.VISIBLE);
                                // start moves by pageSize, not by the number of jobs parsed: a
                                // first page of 2 jobs still moves start from 0 to 3.
                                fragment.start=fragment.start+fragment.pageSize;
                                fragment.adapter.addAll(jobs);
                            }
                        }
                    }
                }

            }
        } catch (Exception e) {
            // Parse errors are only logged; the list keeps whatever it already had.
            Logger.logError(NetworkJobsFragment.TAG, e.getMessage(), e);
        }finally {
            // Runs on every outcome, so neither the initial spinner nor the pull-to-refresh
            // indicator stays on screen.
            fragment.progressBar.setVisibility(View.GONE);
            fragment.refreshLayout.setRefreshing(false);
        }
    }

    @Override
    protected TaskResult doInBackground(Map[] params) {
        return requestJobs(params);
    }

    @Override
    protected void onPostExecute(TaskResult result) {
        handleResult(result);
    }
}
