/*
 * Loads one job's details for the seeker detail screen and binds them into the fragment's views.
 * doInBackground posts the request map to the job-detail endpoint with the user's auth headers and
 * wraps the JSON reply, or any exception, in a TaskResult. onPostExecute then runs showJobDetail
 * on the UI thread. showJobDetail replaces fragment.job and fills in the texts, status, poster
 * image, details list and connection section. It also shows the chat icon for active statuses.
 */
package com.calsalix.connect;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calsalix.adapter.ConnectionAdapter;
import com.calsalix.adapter.ExpandableHeightListView;
import com.calsalix.adapter.KeyValueAdapter;
import com.calsalix.model.DetailItem;
import com.calsalix.util.ContactMatcher;
import com.calsalix.util.CrashReportHandler;
import com.calsalix.util.JobParser;
import com.calsalix.util.Logger;
import com.calsalix.util.StringUtils;
import com.calsalix.util.TaskResult;
import com.calsalix.util.stream.HttpResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class JobDetailTask extends AsyncTask {
    final SeekerJobDetailsFragment fragment;

    /**
     * Used for the auth headers, resources, contact matching and error handlers, separately from
     * the fragment.
     */
    private Context context;

    public JobDetailTask(SeekerJobDetailsFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }

    /**
     * Expects the request parameters as the first map. Any failure, including a missing map,
     * becomes an exception result that showJobDetail sends to the crash report handler.
     */
    protected TaskResult fetchJobDetail(Map... params) {
        try {
            Map<String, String> jobDetailReq = params[0];
            Map<String, String> headers = ApplicationContext.getInstance().getImageStore().createAuthHeaders(fragment.getUserId(this.context), fragment.getAuthToken(this.context));
            HttpResponse httpResponse = ApplicationContext.getInstance().getImageStore()
                    .post("https://android.jobboard.example/rest/v3/job/user/getjobdetail", jobDetailReq, headers);
            return new TaskResult(httpResponse.getJson());
        } catch (Exception e) {
            return new TaskResult(e);
        }
    }

    protected void showJobDetail(TaskResult result) {
        super.onPostExecute(result);
        try {
            // There are three outcomes. An exception goes to the crash report handler, and a
            // failed reply goes to fragment.handleError with the server's code and message. Only a
            // success is bound to the views.
            if (result.getException() != null) {
                new CrashReportHandler(this.context, null).handleUncaught(Thread.currentThread(), result.getException());
            } else if (result.isFailed()) {
                fragment.handleError(result.getErrorCode(), result.getErrorMessage(), this.context);
            } else {
                JSONObject response = (JSONObject) result.getResult();
                // A null body leaves the screen as it was, apart from hiding the progress bar.
                if (response != null) {
                    fragment.bodySection.setVisibility(View.VISIBLE);
                    // fragment.job is replaced before the menu is invalidated and before
                    // bindPhoneNumber runs. Anything they read from fragment.job is therefore the
                    // newly parsed job.
                    fragment.job = new JobParser().parseJob(response);
                    fragment.invalidateOptionsMenu();
                    TextView title = (TextView) fragment.findViewById(R.id.title);
                    TextView description = (TextView) fragment.findViewById(R.id.description);
                    TextView location = (TextView) fragment.findViewById(R.id.location);
                    TextView datePosted = (TextView) fragment.findViewById(R.id.datePosted);
                    TextView postedBy = (TextView) fragment.findViewById(R.id.postedBy);
                    TextView employerStatus = (TextView) fragment.findViewById(R.id.employerStatus);
                    TextView jobStatus = (TextView) fragment.findViewById(R.id.job_status);
                    ImageView posterImage = (ImageView) fragment.findViewById(R.id.posterImage);
                    title.setText(fragment.job.getHeadline());
                    description.setText(fragment.job.getDescription());
                    // Example: distance 3.5 and location Downtown give the text "3.5 km  ~
                    // Downtown".
                    location.setText(fragment.job.getLocationDistance() + " km  ~ " + fragment.job.getLocation());
                    datePosted.setText(fragment.job.getPostedDate() + "");
                    postedBy.setText(fragment.job.getEmployer().getName());
                    ((TextView) fragment.findViewById(R.id.budget)).setText(fragment.job.getBudget() + "");
                    fragment.bindPhoneNumber();
                    if (fragment.job.isClosed()) {
                        jobStatus.setText("This job was closed");
                    } else {
                        jobStatus.setText("Job is active");
                    }
                    // Statuses are checked ignoring case, in the order REJECTED, INPROGRESS,
                    // SHORTLISTED. Only INPROGRESS and SHORTLISTED also show the chat button here.
                    // Any other status falls back to whether the employer has seen the profile,
                    // and to Open if not. A null status throws and lands in the outer catch.
                    if (fragment.job.getCurrentStatus().equalsIgnoreCase("REJECTED")) {
                        employerStatus.setText("Your profile was not shortlisted.");
                    } else if (fragment.job.getCurrentStatus().equalsIgnoreCase("INPROGRESS")) {
                        employerStatus.setText("Hired");
                        fragment.showChatButton();
                    } else if (fragment.job.getCurrentStatus().equalsIgnoreCase("SHORTLISTED")) {
                        employerStatus.setText("Shortlisted");
                        fragment.showChatButton();
                    } else if (fragment.job.isEmployerSeen()) {
                        employerStatus.setText("Employer has seen your profile");
                    } else {
                        employerStatus.setText("Open");
                    }
                    // A null or empty employer image URL shows the default profile picture
                    // instead.
                    if (fragment.job.getEmployer().getImageUrl() == null || fragment.job.getEmployer().getImageUrl().isEmpty()) {
                        ApplicationContext.getInstance().getImageLoader().displayImage("http://live.jobboard.example/live/assets/connect/2.0.9/default_profile.png", posterImage);
                    } else {
                        ApplicationContext.getInstance().getImageLoader().displayImage(fragment.job.getEmployer().getImageUrl(), posterImage);
                    }
                    JSONArray jobDetails = fragment.job.getMinJson();
                    List<DetailItem> details = new ArrayList();
                    // Each entry needs displayText and text. An entry that lacks either, or is not
                    // an object, is logged and skipped, and the rest are still listed. Example:
                    // three entries where the second lacks text yield two rows.
                    for (int i = 0; i < jobDetails.length(); i++) {
                        try {
                            DetailItem item = new DetailItem();
                            JSONObject jObj = jobDetails.optJSONObject(i);
                            item.setDisplayText(jObj.getString("displayText"));
                            item.setText(jObj.getString("text"));

                            details.add(item);
                        } catch (Exception e) {
                            Logger.log(SeekerJobDetailsFragment.TAG, e.getMessage());
                        }
                    }
                    // Connection text is set only when contacts are present. Degree 1 with a
                    // non-empty employer mail offers an email link. Degree 2 lists the common
                    // connections. Any other degree leaves the view unchanged.
                    if (fragment.job.getContacts() != null) {
                        TextView connectionDistance = (TextView) fragment.findViewById(R.id.connectionDistance);
                        if (fragment.job.getConnectionDegree() == 1) {
                            if (!StringUtils.isEmpty(fragment.job.getEmployer().getMailId())) {
                                connectionDistance.setText("You are connected to " + fragment.job.getEmployer().getName() + " directly." + " Click to contact");
                                fragment.mailSubject = context.getResources().getString(R.string.connection_mail_subject_seeker_to_employer);
                                fragment.mailBody = context.getResources().getString(R.string.connection_mail_body_Seeker_to_employer);
                                // The subject format takes the headline. The body format takes the
                                // employer name, then the headline.
                                fragment.mailSubject = String.format(fragment.mailSubject, new Object[]{fragment.job.getHeadline()});
                                fragment.mailBody = String.format(fragment.mailBody, new Object[]{fragment.job.getEmployer().getName(), fragment.job.getHeadline()});
                                // The listener reads mailSubject and mailBody from the fragment
                                // at click time.
                                fragment.findViewById(R.id.connectionDistance).setOnClickListener(new EmailClickListener(this));
                            }
                        } else if (fragment.job.getConnectionDegree() == 2) {
                            // The job's contacts go through ContactMatcher with the context before
                            // listing. The adapter also receives the employer name, phone number
                            // and mail.
                            List connections = new ContactMatcher().matchContacts(context, fragment.job.getContacts());
                            connectionDistance.setText("You have common connections" + " (Click to contact your connection)");
                            fragment.infoAdapter = new ConnectionAdapter(context, R.layout.connection_list, connections, fragment.job.getEmployer().getName(), fragment.job.getPhoneNumber(), fragment.job.getEmployer().getMailId());
                            fragment.connectionListView = (ExpandableHeightListView) fragment.findViewById(R.id.connectionList);
                            fragment.connectionListView.setExpanded(true);
                            fragment.connectionListView.setAdapter(fragment.infoAdapter);
                        }
                    }
                    fragment.detailsAdapter = new KeyValueAdapter(context, R.layout.wizard_display_layout, details);
                    fragment.skillsListView = (ExpandableHeightListView) fragment.findViewById(R.id.list);
                    fragment.skillsListView.setExpanded(true);
                    fragment.skillsListView.setAdapter(fragment.detailsAdapter);
                    // The chat icon is shown for INPROGRESS, COMPLETED and SHORTLISTED and gets
                    // the fragment's jobClickListener. A null status skips it.
                    if (fragment.job.getCurrentStatus() != null && (fragment.job.getCurrentStatus().equalsIgnoreCase("INPROGRESS") || fragment.job.getCurrentStatus().equalsIgnoreCase("COMPLETED") || fragment.job.getCurrentStatus().equalsIgnoreCase("SHORTLISTED"))) {
                        ((FloatingActionButton) fragment.findViewById(R.id.chat_icon)).setVisibility(View.VISIBLE);
                        ((FloatingActionButton) fragment.findViewById(R.id.chat_icon)).setOnClickListener(fragment.jobClickListener);
                    }
                }
            }
        } catch (Exception e2) {
            // Any exception while binding, such as a missing view or a null field, reports the
            // try-again message with the result's error code.
            fragment.handleError(result.getErrorCode(), fragment.getString(R.string.try_again), this.context);
            Logger.error(SeekerJobDetailsFragment.TAG, e2.toString(), e2);
        } finally {
            // Runs after every outcome, including errors, and skips the call when the bar is null.
            if (fragment.progressBar != null) {
                fragment.progressBar.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return fetchJobDetail((Map[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        showJobDetail((TaskResult) result);
    }
}
