/*
 * Loads one job seeker's details in the background and fills a FreelancerDetailsFragment's views
 * with them on the UI thread. doInBackground passes the request maps to fetchDetails, which posts
 * the first one with auth headers and wraps the JSON reply, or any exception, in a TaskResult.
 * onPostExecute hands that result to showDetails. showDetails stores the parsed seeker, the mail
 * subject and body, and the list adapters in fields of the fragment, and EmailContactListener
 * later reads the mail fields through this loader.
 */
package com.calsalix.connect;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calsalix.adapter.ConnectionAdapter;
import com.calsalix.adapter.ExpandableHeightListView;
import com.calsalix.adapter.KeyValueAdapter;
import com.calsalix.model.DetailItem;
import com.calsalix.util.ContactMatcher;
import com.calsalix.util.CrashReportHandler;
import com.calsalix.util.FreelancerParser;
import com.calsalix.util.Logger;
import com.calsalix.util.StringUtils;
import com.calsalix.util.TaskResult;
import com.calsalix.util.stream.HttpResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class FreelancerDetailsLoader extends AsyncTask<Map, Void, TaskResult> {

    /**
     * The fragment supplies the user id, token, job and freelancer, and it also receives every
     * view update and field that showDetails writes.
     */
    final FreelancerDetailsFragment fragment;

    private Context context;

    public FreelancerDetailsLoader(FreelancerDetailsFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }

    /**
     * Runs off the UI thread. Only params[0] is sent, so calling execute with no map makes the
     * index fail. That failure, like any network or parse error, is returned inside the TaskResult
     * rather than thrown.
     */
    protected TaskResult fetchDetails(Map... params) {
        TaskResult taskResult = null;
        try {
            Map requestParams = new HashMap();
            requestParams = params[0];
            String user = fragment.getUserId(context);
            Map headers = ApplicationContext.getInstance().getImageStore().createAuthHeaders(user, fragment.getAuthToken(context));
            HttpResponse seekerDetailsResponse = ApplicationContext.getInstance().getImageStore().post("https://android.jobsapp.example/rest/v3/job/company/getseekerdetail", requestParams, headers);
            taskResult = new TaskResult(seekerDetailsResponse.getJson());
        } catch (Exception e) {
            taskResult = new TaskResult(e);
        }
        return taskResult;
    }

    // Publish The result onto the UI in onPostExecute Method

    protected void showDetails(TaskResult details) {
        // Runs on the UI thread. Exceptions go to the crash handler and server-reported failures
        // go to handleError. Only a success with a non-empty "users" array fills the views; any
        // other response leaves them as they were.
        super.onPostExecute(details);
        try {
            if (details.getException() != null) {
                new CrashReportHandler(context, null).handleUncaught(Thread.currentThread(), details.getException());
            } else if (details.isFailed()) {
                fragment.handleError(details.getErrorCode(), details.getErrorMessage(), context);
            } else {
                // The cast expects a JSONObject. Any other result type throws and ends in the
                // catch near the end, which reports a try-again error.
                JSONObject responseObject = (JSONObject) details.getResult();
                if (responseObject != null) {
                    if (responseObject.optJSONArray("users") != null) {
                        // Only the first entry of "users" is parsed, even when the array holds
                        // several.
                        if (responseObject.optJSONArray("users").length() > 0) {

                            // The body section is shown before any field is filled. If a later
                            // step throws, the section stays visible with whatever was filled up
                            // to that point.
                            fragment.bodySection.setVisibility(View.VISIBLE);

                            FreelancerParser parser = new FreelancerParser();
                            fragment.seekerDetails = parser.parseFreelancer(responseObject.optJSONArray("users").optJSONObject(0));
                            TextView title = (TextView) fragment.findViewById(R.id.title);
                            TextView desc = (TextView) fragment.findViewById(R.id.description);
                            TextView location = (TextView) fragment.findViewById(R.id.location);
                            TextView datePosted = (TextView) fragment.findViewById(R.id.datePosted);
                            TextView seekerName = (TextView) fragment.findViewById(R.id.seekerName);
                            TextView status = (TextView) fragment.findViewById(R.id.status);
                            TextView phoneNumber = (TextView) fragment.findViewById(R.id.phonenumber);

                            ImageView posterImg = (ImageView) fragment.findViewById(R.id.posterImage);
                            title.setText(fragment.seekerDetails.getHeadline());
                            desc.setText(fragment.seekerDetails.getSummary());
                            if (fragment.seekerDetails.getWorkHistory() != null && !fragment.seekerDetails.getWorkHistory().isEmpty()) {
                                // Every space is removed from the work history, then every comma
                                // becomes a line break, so "a.com, b.com" shows as the two lines
                                // "a.com" and "b.com".
                                fragment.findViewById(R.id.project_link_layout).setVisibility(View.VISIBLE);
                                ((TextView) fragment.findViewById(R.id.work_url)).setText(fragment.seekerDetails.getWorkHistory().replaceAll(" ", "").replaceAll(",", "\n"));
                            }

                            if (fragment.seekerDetails.getPublicProfile() != null && !fragment.seekerDetails.getPublicProfile().isEmpty()) {
                                // The public profile is itself a JSON string. If it does not
                                // parse, the error is dropped and only the profile row stays
                                // hidden, so the rest of the screen still fills.
                                try {
                                    JSONObject linkedInUrlObject = new JSONObject(fragment.seekerDetails.getPublicProfile());
                                    // The row appears only when the "Linkedin" key has a non-empty
                                    // value, which is shown with its spaces removed.
                                    if ((linkedInUrlObject.optString("Linkedin") != null) && !linkedInUrlObject.optString("Linkedin").isEmpty()) {
                                        fragment.findViewById(R.id.linkedin_url_layout).setVisibility(View.VISIBLE);
                                        ((TextView) fragment.findViewById(R.id.linkedin_url)).setText(linkedInUrlObject.optString("Linkedin").replaceAll(" ", ""));
                                    }
                                } catch (Exception ex) {
                                }


                            }
                            ((TextView) fragment.findViewById(R.id.experience)).setText(fragment.seekerDetails.getExperience());

                            // Distance and location are joined into one line. A distance of 12
                            // with location Pune reads "12 km  ~ Pune", with two spaces before the
                            // tilde.
                            location.setText(fragment.seekerDetails.getJobDistance() + " km  ~ " + fragment.seekerDetails.getLocation());
                            datePosted.setText(fragment.seekerDetails.getAppliedDate());
                            seekerName.setText(fragment.seekerDetails.getFirstName() + " " + fragment.seekerDetails.getLastName());
                            // Status is read from fragment.freelancer, not from the parsed
                            // seekerDetails object.
                            status.setText(fragment.freelancer.getUserJobStatus());
                            // A null phone number shows as "-". The tap-to-dial listener below is
                            // attached only when StringUtils.isEmpty reports the number as not
                            // empty.
                            phoneNumber.setText(fragment.seekerDetails.getPhoneNumber() == null ? "-" : fragment.seekerDetails.getPhoneNumber());
                            try {
                                if (!StringUtils.isEmpty(fragment.seekerDetails.getPhoneNumber()))
                                    phoneNumber.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // ACTION_DIAL opens the dialer with the number filled
                                            // in but does not place the call. The number is read
                                            // from fragment.seekerDetails at click time.
                                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.CUPCAKE) {
                                                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", fragment.seekerDetails.getPhoneNumber(), null));
                                                context.startActivity(intent);
                                            }
                                        }
                                    });
                            } catch (Exception ex) {
                                Logger.error(FreelancerDetailsFragment.TAG, ex.getMessage());
                            }

                            // A null or empty image URL falls back to a fixed default profile
                            // image, so both branches issue a load into the poster view.
                            if (fragment.seekerDetails.getImageUrl() != null && !fragment.seekerDetails.getImageUrl().isEmpty()) {
                                ApplicationContext.getInstance().getImageLoader().displayImage(fragment.seekerDetails.getImageUrl(), posterImg);
                            } else {
                                ApplicationContext.getInstance().getImageLoader().displayImage("http://live.jobsapp.example/live/assets/connect/2.0.9/default_profile.png", posterImg);
                            }

                            // Each portfolio row must carry both "displayText" and "text". A row
                            // missing either, or one that is not an object, is logged and skipped
                            // while the others are kept: three rows with the middle one lacking
                            // "text" give two items.
                            JSONArray detailList = fragment.seekerDetails.getPortfolioMinJson();
                            if (detailList != null) {
                                List<DetailItem> items = new ArrayList<DetailItem>();

                                for (int i = 0; i < detailList.length(); i++) {
                                    try {
                                        DetailItem item = new DetailItem();
                                        JSONObject row = detailList.optJSONObject(i);
                                        item.setDisplayText(row.getString("displayText"));
                                        item.setText(row.getString("text"));
                                        items.add(item);
                                    } catch (Exception e) {
                                        Logger.error(FreelancerDetailsFragment.TAG, e.getMessage());
                                    }

                                }
                                // The adapter is built even when every row was skipped, which
                                // leaves an empty list. None of this runs when the portfolio array
                                // itself is null.
                                fragment.portfolioAdapter = new KeyValueAdapter(context, R.layout.wizard_display_layout, items);
                                fragment.portfolioList = (ExpandableHeightListView) fragment.findViewById(R.id.list);
                                fragment.portfolioList.setExpanded(true);
                                fragment.portfolioList.setAdapter(fragment.portfolioAdapter);
                            }

                            // Only connection degrees 1 and 2 change the connection line; any
                            // other degree leaves connectionDistance as the layout set it.
                            if (fragment.seekerDetails.getContacts() != null) {
                                TextView connectionDistance = (TextView) fragment.findViewById(R.id.connectionDistance);
                                // For degree 1, the line becomes a mail link only when the seeker
                                // has a mail id. Both mail fields are set before
                                // EmailContactListener is attached, because it reads them from the
                                // fragment at click time.
                                if (fragment.seekerDetails.getConnectionDegree() == 1) {
                                    String receiverEmail = fragment.seekerDetails.getMailId();
                                    if (!StringUtils.isEmpty(receiverEmail)) {
                                        connectionDistance.setText("You are connected to " + fragment.seekerDetails.getFirstName() + " directly. Click to contact");
                                        // mailSubject and mailBody hold the mail subject and body
                                        // that EmailContactListener reads. The resource strings
                                        // are loaded first, then formatted with the job title, and
                                        // the body also takes the seeker's first name.
                                        fragment.mailSubject = context.getResources().getString(R.string.connection_mail_subject_employer_to_seeker);
                                        fragment.mailBody = context.getResources().getString(R.string.connection_mail_body_employer_to_seeker);
                                        // fragment.job must be set here. If it is null, the
                                        // exception is caught near the end and reported as a
                                        // try-again error, after the earlier fields were already
                                        // filled.
                                        fragment.mailSubject = String.format(fragment.mailSubject, fragment.job.getHeadline());
                                        fragment.mailBody = String.format(fragment.mailBody, fragment.seekerDetails.getFirstName(), fragment.job.getHeadline());
                                        connectionDistance.setOnClickListener(new EmailContactListener(FreelancerDetailsLoader.this, receiverEmail));
                                    }

                                } else if (fragment.seekerDetails.getConnectionDegree() == 2) {
                                    ContactMatcher contactMatcher = new ContactMatcher();
                                    // ContactMatcher matches the seeker's contacts using the
                                    // context. The returned list is what the connection list
                                    // shows, and the adapter is also given the seeker's first
                                    // name, phone and mail id.
                                    List matchedCompanions = contactMatcher.matchContacts(context, fragment.seekerDetails.getContacts());
                                    connectionDistance.setText("You have common connections (Click to contact your connection)");

                                    // Here connectionAdapter and connectionList carry the connection
                                    // list. Above, portfolioAdapter and portfolioList carry the
                                    // detail rows.
                                    fragment.connectionAdapter = new ConnectionAdapter(context, R.layout.connection_list, matchedCompanions, fragment.seekerDetails.getFirstName(), fragment.seekerDetails.getPhoneNumber(), fragment.seekerDetails.getMailId());
                                    fragment.connectionList = (ExpandableHeightListView) fragment.findViewById(R.id.connectionList);
                                    fragment.connectionList.setExpanded(true);
                                    fragment.connectionList.setAdapter(fragment.connectionAdapter);

                                }
                            }
                            if (fragment.seekerDetails.getUserJobStatus() != null) {
                                // The chat button is shown for the statuses INPROGRESS, COMPLETED
                                // and SHORTLISTED, compared without case. Any other or null status
                                // leaves the button as the layout set it.
                                if ((fragment.seekerDetails.getUserJobStatus().equalsIgnoreCase("INPROGRESS")) || (fragment.seekerDetails.getUserJobStatus().equalsIgnoreCase("COMPLETED")) || (fragment.seekerDetails.getUserJobStatus().equalsIgnoreCase("SHORTLISTED"))) {

                                    FloatingActionButton btnChat = (FloatingActionButton) fragment.findViewById(R.id.chat_icon);
                                    btnChat.setVisibility(View.VISIBLE);
                                    // Clicks go to the fragment's clickListener field. The view
                                    // looked up here is the same chat_icon view held in btnChat.
                                    fragment.findViewById(R.id.chat_icon).setOnClickListener(fragment.clickListener);

                                }
                            }
                        }
                    }
                }
            }
        } catch (final Exception e) {
            // Any exception thrown while filling the views is reported through handleError with
            // the result's error code and the try_again string. Views filled before the failure
            // keep their values.
            fragment.handleError(details.getErrorCode(), fragment.getString(R.string.try_again), context);
        } finally {

            // Runs after every branch, including the exception paths, so the spinner is hidden
            // once a result arrives, provided the fragment has a progress bar.
            if (fragment.progressBar != null) {
                fragment.progressBar.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected TaskResult doInBackground(Map... params) {
        return fetchDetails(params);
    }

    @Override
    protected void onPostExecute(TaskResult details) {
        // AsyncTask calls this on the UI thread after doInBackground returns, which is why all
        // view work is done in showDetails.
        showDetails(details);
    }
}
