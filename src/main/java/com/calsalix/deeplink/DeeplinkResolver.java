/*
 * Turns an encrypted deeplink parameter into an Android Intent for the matching screen, or null
 * when it cannot be used. resolveIntent calls parseDeeplinkPayload, which decrypts the input via
 * DeeplinkDecryptor and parses it as JSON. The payload is rejected unless a user type is stored in
 * preferences and the payload's userType matches it, with messaging events exempt from the match.
 * resolveIntent then maps the payload's eventType to an activity, adds extras in some cases, and
 * records a received-deeplink event when an intent results. Both methods log and swallow
 * exceptions from parsing and mapping, so callers get null rather than an exception from those
 * steps.
 */
package com.calsalix.deeplink;

import android.content.Intent;

import com.calsalix.analytics.EventTracker;
import com.calsalix.types.EventType;
import com.calsalix.connect.ApplicationContext;
import com.calsalix.connect.ChatActivity;
import com.calsalix.connect.EmployerMainActivity;
import com.calsalix.connect.EmployerWelcomeActivity;
import com.calsalix.connect.JobCategoryActivity;
import com.calsalix.connect.SeekerMainActivity;
import com.calsalix.connect.ShowSeekerProfileActivity;
import com.calsalix.util.AppUtils;
import com.calsalix.util.Logger;
import com.calsalix.util.StringUtils;

import org.json.JSONObject;

public class DeeplinkResolver {

    private static final String TAG = DeeplinkResolver.class.getName();

    /**
     * Returns null for unusable input, for event types without a case below, and when any step
     * throws, so the caller must handle null.
     */
    public static Intent resolveIntent(String inputDP) {
        Intent handledIntent = null;
        EventType eventType = null;
        try {
            Logger.debug(TAG, "Trying to resolve dp params [ " + inputDP + " ]");
            // A non-null payload has already passed decryption, JSON parsing, the eventType check
            // and the user-type check, so the valueOf below succeeds on the same name.
            JSONObject payload = parseDeeplinkPayload(inputDP);
            if (payload != null) {
                eventType = EventType.valueOf(payload.optString("eventType"));
                // Several event types share a target activity. Only the seeker matched-job cases
                // and the messaging case add extras, which the target screens read by key.
                switch (eventType) {
                    case company_first_time_registration_email:
                        handledIntent = new Intent(ApplicationContext.getAppContext(), EmployerWelcomeActivity.class);
                        break;
                    case company_first_job_not_posted_email:
                        handledIntent = new Intent(ApplicationContext.getAppContext(), JobCategoryActivity.class);
                        break;
                    case company_job_hired_email:
                        handledIntent = new Intent(ApplicationContext.getAppContext(), EmployerMainActivity.class);
                        break;
                    case company_job_activation_email:
                        handledIntent = new Intent(ApplicationContext.getAppContext(), EmployerMainActivity.class);
                        break;
                    case company_job_rejection_email:
                        handledIntent = new Intent(ApplicationContext.getAppContext(), JobCategoryActivity.class);
                        break;
                    case company_single_job_invitation_accept_email:
                        handledIntent = new Intent(ApplicationContext.getAppContext(), EmployerMainActivity.class);
                        break;
                    case company_single_job_invitation_reject_email:
                        handledIntent = new Intent(ApplicationContext.getAppContext(), EmployerMainActivity.class);
                        break;
                    case company_job_single_proposal_email:
                        handledIntent = new Intent(ApplicationContext.getAppContext(), EmployerMainActivity.class);
                        break;
                    case freelancer_first_time_registration_email:
                        handledIntent = new Intent(ApplicationContext.getAppContext(), ShowSeekerProfileActivity.class);
                        break;
                    case freelancer_portfolio_not_created_email:
                        handledIntent = new Intent(ApplicationContext.getAppContext(), ShowSeekerProfileActivity.class);
                        break;
                    case freelancer_portfolio_rejection_email:
                        handledIntent = new Intent(ApplicationContext.getAppContext(), ShowSeekerProfileActivity.class);
                        break;
                    case freelancer_single_job_match_email:
                        handledIntent = new Intent(ApplicationContext.getAppContext(), SeekerMainActivity.class);
                        break;
                    case freelancer_single_network_job_match_email:
                        handledIntent = new Intent(ApplicationContext.getAppContext(), SeekerMainActivity.class);
                        break;
                    case freelancer_single_job_employer_invited_email:
                        handledIntent = new Intent(ApplicationContext.getAppContext(), SeekerMainActivity.class);
                        break;
                    // These four cases open the seeker main screen on the matched-jobs fragment
                    // with a preselected tab of Shortlisted, Hired or Archived. The deeplink extra
                    // is the string "true", not a boolean.
                    case freelancer_single_job_shortlisted_email:
                        handledIntent = new Intent(ApplicationContext.getAppContext(), SeekerMainActivity.class);
                        handledIntent.putExtra("fragmentName", "SeekerMatchedJobFragment");
                        handledIntent.putExtra("selectedTab", "Shortlisted");
                        handledIntent.putExtra("deeplink", "true");
                        break;
                    case freelancer_single_job_inprogress_email:
                        handledIntent = new Intent(ApplicationContext.getAppContext(), SeekerMainActivity.class);
                        handledIntent.putExtra("fragmentName", "SeekerMatchedJobFragment");
                        handledIntent.putExtra("selectedTab", "Hired");
                        handledIntent.putExtra("deeplink", "true");
                        break;
                    case freelancer_single_job_rejected_email:
                        handledIntent = new Intent(ApplicationContext.getAppContext(), SeekerMainActivity.class);
                        handledIntent.putExtra("fragmentName", "SeekerMatchedJobFragment");
                        handledIntent.putExtra("selectedTab", "Archived");
                        handledIntent.putExtra("deeplink", "true");
                        break;
                    case freelancer_shortlisted_withoutchat_init_email:
                        handledIntent = new Intent(ApplicationContext.getAppContext(), SeekerMainActivity.class);
                        handledIntent.putExtra("fragmentName", "SeekerMatchedJobFragment");
                        handledIntent.putExtra("selectedTab", "Shortlisted");
                        handledIntent.putExtra("deeplink", "true");
                        break;
                    case generic_single_messaging_notification_email:
                        handledIntent = new Intent(ApplicationContext.getAppContext(), ChatActivity.class);
                        // optString returns an empty string when fromId is missing, so the chat
                        // still opens with an empty toId.
                        String fromId = payload.optString("fromId");
                        handledIntent.putExtra("toId", fromId);
                        handledIntent.putExtra("deeplink", "true");
                        break;
                    // Enum constants with no case land here and yield null, which also suppresses
                    // the tracking call in finally.
                    default:
                        handledIntent = null;
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, e.toString(), e);
        } finally {
            // Runs whether or not an exception occurred. A successful resolution is tagged with
            // false, while cross-context rejections are tagged with true inside
            // parseDeeplinkPayload.
            if (eventType != null && handledIntent != null) {
                Logger.debug(TAG, "Deeplink logged  as [ " + eventType.name() + " ]");
                EventTracker.tagDeeplinkReceived(eventType.name(),false);
            }
        }
        return handledIntent;

    }

    /**
     * Returns the parsed payload only if every gate passes; each rejection path sets the result to
     * null rather than throwing.
     */
    private static JSONObject parseDeeplinkPayload(String inputDP) {
        JSONObject dpJO = null;
        try {
            EventType eventType=null;
            // With no stored user type, for example before login, nothing is decrypted and null is
            // returned.
            String loggedInUserType = AppUtils.getStringPreference(ApplicationContext.getAppContext(), "user_type", null);
            // The trim check also rejects whitespace-only input.
            if(!StringUtils.isEmpty(loggedInUserType)&& !StringUtils.isEmpty(inputDP) && inputDP.trim().length() !=0 ) {
                String decryptedDP = DeeplinkDecryptor.decrypt(inputDP);
                if (!StringUtils.isEmpty(decryptedDP)) {
                    dpJO = new JSONObject(decryptedDP);
                    if (dpJO != null) {
                        // Passing null as the fallback makes a missing key yield null, so the
                        // check below can reject payloads lacking either key.
                        String dpEventTypeStr = dpJO.optString("eventType", null);
                        String dpUserTypeStr = dpJO.optString("userType", null);
                        // Both keys are required even for messaging events, which later skip the
                        // user-type comparison.
                        if (!(dpEventTypeStr == null || dpUserTypeStr == null)) {
                            // An unknown event name throws IllegalArgumentException, caught below,
                            // so the payload is dropped.
                            eventType = EventType.valueOf(dpEventTypeStr);
                            if(eventType != null){
                                // Messaging deeplinks are accepted for either user type.
                                if(eventType==EventType.generic_single_messaging_notification_email){
                                    Logger.debug(TAG, "Deeplink Event received Ignoring to check userType... ");
                                }
                                else {
                                    // Deeplinks meant for the other user type are rejected
                                    if (!dpUserTypeStr.equalsIgnoreCase(loggedInUserType)) {
                                        // The comparison ignores case, so a userType of "COMPANY"
                                        // matches a stored "company". A mismatch is tracked with
                                        // the cross-context flag set to true and the payload is
                                        // discarded.
                                        Logger.warn(TAG, "Cross Context detected in deeplink ");
                                        EventTracker.tagDeeplinkReceived(eventType.name(),true);
                                        dpJO = null;
                                    }
                                }
                            }
                            else{
                                dpJO = null;
                            }

                        } else {
                            dpJO = null;
                        }

                    }
                }
            }
        } catch (Exception e) {
            // JSON syntax errors and unknown event names end here and yield null.
            dpJO = null;
            Logger.error(TAG, e.toString(), e);
        }
        return dpJO;
    }
}
