/*
 * Fetches one page of the employer's jobs in the background and appends it to the list fragment.
 * The request sends the stored user id as id, userId and companyId, and the fragment's current
 * offset as start; the reply is wrapped in a TaskResult. Back on the main thread, a "200" code
 * with jobs appends them, sets hasMore and advances offset by pageSize. Empty pages instead show
 * either the no-results panel or a "No More Jobs" footer. The progress bar and the refresh spinner
 * are cleared at the end.
 */
package com.calsalix.connect;

import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import com.calsalix.model.Job;
import com.calsalix.util.AppUtils;
import com.calsalix.util.CrashReportHandler;
import com.calsalix.util.Logger;
import com.calsalix.util.TaskResult;
import com.calsalix.util.stream.HttpResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class JobListTask extends AsyncTask {

    private final EmployerJobListFragment fragment;

    JobListTask(EmployerJobListFragment fragment) {
        super();
        this.fragment = fragment;
    }

    protected TaskResult fetchJobs(Map... params) {
        TaskResult result;
        try {
            Map<String, String> formFields = new HashMap<String, String>();

            formFields.put("id", BaseFragment.getUserId(fragment.context));

            formFields.put("userId", BaseFragment.getUserId(fragment.context));

            formFields.put("companyId", BaseFragment.getUserId(fragment.context));

            // Offset is read when the task runs, so after two successful pages of ten the request
            // carries start=20.
            formFields.put("start", "" + fragment.offset);

            Map<String, String> headers = ApplicationContext.getInstance().getImageStore().createAuthHeaders(BaseFragment.getUserId(fragment.context), BaseFragment.getToken(fragment.context));
            HttpResponse response = ApplicationContext.getInstance().getImageStore()
                    .post("https://android.jobboard.example/rest/v3/job/company/myjobs", formFields, headers);

            result = new TaskResult(response.getJson());

        } catch (Exception ex) {
            result = new TaskResult(ex);
        }

        return result;
    }

    protected void showJobs(
            TaskResult result) {

        super.onPostExecute(result);
        try {
            if (result.getException() != null) {

                CrashReportHandler r = new CrashReportHandler(fragment.context, null);
                r.handleUncaught(Thread.currentThread(), result.getException());
            } else {

                if (result.isFailed()) {
                    // A failed result goes to the fragment's openMainPage with the server's code
                    // and message, and the list is left unchanged.
                    fragment.openMainPage(result.getErrorCode(), result.getErrorMessage(), fragment.context);

                } else {

                    JSONObject jobListRepsonse = (JSONObject) result.getResult();
                    JSONObject jobListObject = jobListRepsonse.optJSONObject("result");
                    // A successful HTTP call is not enough on its own. Only a body code of "200",
                    // compared ignoring case, is treated as data, and any other code leaves the
                    // list unchanged.
                    String code = jobListRepsonse.optString("code");

                    if (code.equalsIgnoreCase("200")) {
                        JSONArray jobListResult = jobListObject.optJSONArray("company-jobs");

                        // optInt gives 0 when "count" is missing, so a missing count takes the
                        // empty-page paths below.
                        int jobCount = jobListObject.optInt("count");
                        // An empty first page shows the no-results panel with post-a-job text.
                        if (fragment.offset == 0 && jobCount == 0) {
                            View noresultView = fragment.rootView.findViewById(R.id.noresult);
                            ((TextView) noresultView.findViewById(R.id.messageTitle)).setText(R.string.post_a_job);
                            ((TextView) noresultView.findViewById(R.id.message)).setText(R.string.text_no_employer_job);
                            noresultView.setVisibility(View.VISIBLE);
                        }
                        // An empty later page only changes the footer text. hasMore stays as the
                        // scroll listener left it, so reaching the end again does not request
                        // another page.
                        if (fragment.offset != 0 && jobCount == 0) {
                            fragment.loadMoreView.setVisibility(View.VISIBLE);
                            ((TextView) fragment.rootView.findViewById(R.id.loadMore_txt)).setText("No More Jobs");
                        } else {
                            // The else branch is also reached for an empty first page, just after
                            // the panel above is shown. A non-zero count stores the isJobCreated
                            // preference as true.
                            if (jobCount != 0) AppUtils.setBooleanPreference(fragment.context, "isJobCreated", Boolean.valueOf(true));
                            List<Job> jobs = fragment.jobParser.parseJobs(jobListResult);
                            if (jobs != null && jobs.size() > 0) {
                                fragment.hasMore = true;
                                fragment.loadMoreView.setVisibility(View.VISIBLE);
                                // Offset advances by pageSize, not by jobs.size(), so a short page
                                // of 4 jobs still moves start from 10 to 20.
                                fragment.offset = fragment.offset + fragment.pageSize;
                                // The jobs are appended to the adapter created by the latest
                                // resetAndLoad.
                                fragment.adapter.addAll(jobs);
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
            // Parsing errors are only logged; the finally block still clears both indicators.
            Logger.error(EmployerJobListFragment.tag, ex.getMessage(), ex);

        } finally {
            fragment.progressBar.setVisibility(View.GONE);
            fragment.swipeRefresh.setRefreshing(false);
        }

    }

    @Override
    protected Object doInBackground(Object[] params) {
        // fetchJobs ignores its arguments; the fragment calls execute with an empty Map array,
        // which this cast accepts.
        return fetchJobs((Map[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        showJobs((TaskResult) result);
    }
}
