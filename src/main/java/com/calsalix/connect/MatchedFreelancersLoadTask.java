/*
 * Loads one page of freelancers matched to a company's job and adds them as cards to the
 * fragment's adapter. doInBackground goes to fetchMatchedFreelancers and onPostExecute to
 * handleMatchedFreelancersResult. The fragment's start, pageSize and totalCount fields are the
 * shared paging cursor. A page with users moves start forward by pageSize. A later page reporting
 * zero resets start to 0 and runs a new task without any toast. Each freelancer's referrers, not
 * contacts, are matched against the device before display.
 */
package com.calsalix.connect;

import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import com.calsalix.model.Freelancer;
import com.calsalix.util.AppUtils;
import com.calsalix.util.ContactMatcher;
import com.calsalix.util.CrashReportHandler;
import com.calsalix.util.FreelancerParser;
import com.calsalix.util.Logger;
import com.calsalix.util.TaskResult;
import com.calsalix.util.stream.HttpResponse;

/**
 * Raw type: the casts in doInBackground and onPostExecute need execute to get a JSONObject array
 * and this class to return a TaskResult.
 */
class MatchedFreelancersLoadTask extends AsyncTask {
    final MatchedFreelancerFragment fragment;

    MatchedFreelancersLoadTask (MatchedFreelancerFragment fragment) {
        this.fragment = fragment;
    }

    protected TaskResult fetchMatchedFreelancers(JSONObject... params) {
        JSONObject json = null;
        TaskResult taskResult = null;
        try {
            Map<String, String> fields = new HashMap<String, String>();

            // The stored "id" preference goes out as both "id" and "companyId"; "start" is the
            // fragment's current offset as text.
            fields.put("id", AppUtils.getStringPreference(fragment.context, "id", null));
            fields.put("start", "" + fragment.start);
            fields.put("jobId", fragment.job.getJobId());
            fields.put("companyId", AppUtils.getStringPreference(fragment.context, "id", null));

            // The headers use the fragment's user id and token lookups, not the "id" preference.
            Map<String, String> headers = ApplicationContext.getInstance().getImageStore().createAuthHeaders(fragment.getUserId(fragment.context), fragment.getAuthToken(fragment.context));
            HttpResponse httpResponse = ApplicationContext.getInstance().getImageStore().post("https://api.example/rest/v3/job/company/getmatchedjobs", fields, headers);
            json = httpResponse.getJson();
            taskResult = new TaskResult(json);

        } catch (Exception e) {
            taskResult = new TaskResult(e);
        }
        // Both branches assign taskResult, so this method never returns null.
        return taskResult;
    }

    protected void handleMatchedFreelancersResult(TaskResult result) {
        super.onPostExecute(result);
        JSONObject json;
        try {
            if (result == null) {
                fragment.openErrorScreen(fragment.context);
            }

            // An exception takes precedence over the failed flag.
            if (result.getException() != null) {
                CrashReportHandler crashHandler = new CrashReportHandler(fragment.context, null);
                crashHandler.handleUncaught(Thread.currentThread(), result.getException());
            } else if (result.isFailed()) {
                fragment.handleError(result.getErrorCode(), result.getErrorMessage(), fragment.context);
            } else {
                // The card container is shown before the code is checked, so it appears even for a
                // code other than "200".
                fragment.flingContainer.setVisibility(View.VISIBLE);

                json = (JSONObject) result.getResult();
                JSONObject jsonResult = json.optJSONObject("result");
                // Any other code does nothing but hide the progress bar in the finally block.
                if (json.optString("code").equalsIgnoreCase("200")) {
                    JSONArray jsonArray = jsonResult.optJSONArray("users");

                    if (jsonArray == null)
                        fragment.openErrorScreen(fragment.context);

                    // A missing "count" reads as 0.
                    fragment.totalCount = jsonResult.optInt("count");
                    // The title here is a literal string, while the message comes from resources.
                    if (fragment.start == 0 && fragment.totalCount == 0) {
                        View noResult = fragment.findViewById(R.id.noresult);
                        ((TextView) noResult.findViewById(R.id.messageTitle)).setText("No more Match");
                        ((TextView) noResult.findViewById(R.id.message)).setText(R.string.text_no_match_seeker_result);
                        noResult.setVisibility(View.VISIBLE);
                    } else if ((fragment.start != 0 && fragment.totalCount == 0)) {
                        fragment.start = 0;
                        // A new instance is needed because an AsyncTask runs only once.
                        new MatchedFreelancersLoadTask(fragment).execute(new JSONObject[0]);
                    } else {
                        FreelancerParser parser = new FreelancerParser();
                        List<Freelancer> freelancers = parser.parseFreelancers(jsonArray);
                        if (freelancers != null && freelancers.size() > 0) {

                            for (int index = 0; index < freelancers.size(); index++) {
                                Freelancer freelancer = freelancers.get(index);
                                // Only referrer lists with entries are swapped for the matched
                                // result; others stay as they were.
                                if (freelancer.getReferrers() != null && freelancer.getReferrers().size() > 0) {
                                    ContactMatcher contactMatcher = new ContactMatcher();
                                    List contacts = contactMatcher.matchContacts(fragment.context, freelancer.getReferrers());
                                    freelancer.setReferrers(contacts);
                                }
                            }

                            // Start moves by pageSize after matching: start 10 with pageSize 10
                            // becomes 20, whatever number of freelancers came back.
                            fragment.start += fragment.pageSize;
                            fragment.adapter.addAll(freelancers);
                        }

                    }
                }
            }
        } catch (Exception e) {
            Logger.logError(MatchedFreelancerFragment.TAG, e.getMessage(), e);
        } finally {
            // Hidden on every path, including a caught exception.
            if (fragment.progressBar != null)
                fragment.progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return fetchMatchedFreelancers((JSONObject[]) params);
    }

    @Override
    protected void onPostExecute(Object taskResult) {
        handleMatchedFreelancersResult((TaskResult) taskResult);
    }
}
