/*
 * Loads referral candidates for one job and shows them in ReferralDetailsFragment. The background
 * step posts the caller's form fields with auth headers to the recommendation details service,
 * then wraps the JSON reply or exception in a TaskResult. On the main thread, each candidate in
 * every "user-jobs" entry becomes a Contact. The whole list is then passed through ContactMatcher,
 * and a new RecommendAdapter is set on the fragment's list. The fragment's bodySection, adapter,
 * listView and progressBar are read or replaced here directly.
 */
package com.calsalix.connect;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ListView;

import com.calsalix.adapter.RecommendAdapter;
import com.calsalix.model.Contact;
import com.calsalix.util.ContactMatcher;
import com.calsalix.util.CrashReportHandler;
import com.calsalix.util.Logger;
import com.calsalix.util.TaskResult;
import com.calsalix.util.stream.HttpResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class RecommendationLoadTask extends AsyncTask<Map, Void, TaskResult> {
    final ReferralDetailsFragment fragment;
    private Context context;

    public RecommendationLoadTask(ReferralDetailsFragment referralDetailsFragment, Context context) {
        this.fragment = referralDetailsFragment;
        this.context = context;
    }

    protected TaskResult requestDetails(Map... params) {
        TaskResult taskResult = null;
        try {
            // Only the first map is used; ReferralDetailsFragment passes userId and jobId in it.
            // Calling with no map throws here, and that becomes an exception result.
            Map<String, String> attrs = params[0];
            Map<String, String> authorizationHeader = ApplicationContext.getInstance().getImageStore().createAuthHeaders(BaseFragment.getUserId(context), BaseFragment.getToken(context));
            HttpResponse httpResponse = ApplicationContext.getInstance().getImageStore().post("https://android.jobboard.example/rest/v3/job/user/getrecommendationdetails",
                    attrs, authorizationHeader);
            taskResult = new TaskResult(httpResponse.getJson());
        } catch (Exception e) {
            taskResult = new TaskResult(e);
        }
        return taskResult;
    }

    protected void handleDetails(TaskResult result) {
        super.onPostExecute(result);
        try {
            // An exception result goes to the crash handler and a failed result goes to
            // openMainPage; only a normal reply is parsed.
            if (result.getException() != null) {
                new CrashReportHandler(context, null).handleUncaught(Thread.currentThread(), result.getException());
            } else if (result.isFailed()) {
                fragment.openMainPage(result.getErrorCode(), result.getErrorMessage(), context);
            } else {
                JSONObject jsonObject = (JSONObject) result.getResult();
                // A null body, a code other than "200", or an empty or absent "user-jobs" array
                // leaves the list and body section untouched.
                if (jsonObject != null) {
                    JSONObject resultJson = jsonObject.optJSONObject("result");
                    if (jsonObject.optString("code").equalsIgnoreCase("200")) {
                        JSONArray jsonArray = resultJson.optJSONArray("user-jobs");
                        if (jsonArray != null && jsonArray.length() > 0) {
                            List<Contact> candidateList = new ArrayList<Contact>();
                            // The body section is shown as soon as there is at least one entry,
                            // even if none of its candidates parse.
                            fragment.bodySection.setVisibility(View.VISIBLE);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // A parse error drops the rest of that entry's candidates, but
                                // keeps those already added and moves on to the next entry.
                                try {
                                    JSONObject user = jsonArray.optJSONObject(i);
                                    JSONArray candidateArray = user.getJSONObject("recommendation")
                                            .getJSONArray("candidatelist");

                                    for (int j = 0; j < candidateArray.length(); j++) {
                                        Contact candidate = new Contact();
                                        JSONObject item = candidateArray.getJSONObject(j);
                                        JSONObject itemMetaText = item.getJSONObject("metaText");
                                        // The hashed mail id is stored as both email and hash key;
                                        // no plain address is read here.
                                        candidate.setEmail(item.getString("hashedMailId"));
                                        candidate.setHashKey(item.getString("hashedMailId"));
                                        candidate.setHeadline(itemMetaText.optString("headline"));
                                        candidate.setFirstName(itemMetaText.optString("name"));
                                        candidate.setLocation(itemMetaText.optString("location"));
                                        // opt returns null for a missing key, so the skills and
                                        // each l- field below override the base values only when
                                        // present.
                                        if (itemMetaText.opt("skillname") != null) {
                                            JSONArray skills = itemMetaText.optJSONArray("skillname");
                                            String skillName = "";
                                            for (int k = 0; k < skills.length(); k++) {
                                                // Every skill gets a trailing comma: ["Java","SQL"]
                                                // gives "Java,SQL,".
                                                skillName = skillName + skills.optString(k) + ",";
                                            }
                                            candidate.setSkills(skillName);
                                        }
                                        if (itemMetaText.opt("l-headline") != null) {
                                            candidate.setHeadline(itemMetaText.optString("l-headline"));
                                        }
                                        if (itemMetaText.opt("l-name") != null) {
                                            candidate.setFirstName(itemMetaText.optString("l-name"));
                                        }
                                        if (itemMetaText.opt("l-photo-url") != null) {
                                            candidate.setPhotoUrl(itemMetaText.optString("l-photo-url"));
                                        }
                                        if (itemMetaText.opt("l-location") != null) {
                                            candidate.setLocation(itemMetaText.optString("l-location"));
                                        }
                                        // optString returns an empty string for a missing key, so
                                        // the profile URL is never null.
                                        candidate.setProfileUrl(itemMetaText.optString("l-linkedin-public-url"));
                                        // referStatus is read from the outer entry, so all
                                        // candidates of one entry share one referred flag; 1 means
                                        // referred, and a missing value counts as 0.
                                        candidate.setReferred(user.optInt("referStatus", 0) == 1);
                                        candidateList.add(candidate);

                                    }
                                } catch (Exception e) {
                                    Logger.logMessage("JOB PARSER", e.getMessage());
                                }

                            }
                            // Matching runs once over the candidates from all entries, after
                            // parsing is done.
                            List<Contact> matched = new ContactMatcher().matchContacts(context, candidateList);
                            // A new adapter replaces any earlier one, and the list view is looked
                            // up again from rootView before the adapter is set.
                            fragment.adapter = new RecommendAdapter(context, R.layout.referral_list, matched, fragment, fragment.job);
                            fragment.listView = (ListView) fragment.rootView.findViewById(R.id.list);
                            fragment.listView.setAdapter(fragment.adapter);
                        }

                    }

                }

            }
        } catch (Exception e) {
            // Any error while building the list sends the user through openMainPage with the
            // try-again text and whatever error code the result holds.
            fragment.openMainPage(result.getErrorCode(), fragment.getString(R.string.try_again), context);
            Logger.logError(ReferralDetailsFragment.TAG, e.toString(), e);
        } finally {
            // Hidden on every outcome, when the fragment has a progress bar.
            if (fragment.progressBar != null) {
                fragment.progressBar.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected TaskResult doInBackground(Map[] params) {
        return requestDetails(params);
    }

    @Override
    protected void onPostExecute(TaskResult result) {
        handleDetails(result);
    }
}
