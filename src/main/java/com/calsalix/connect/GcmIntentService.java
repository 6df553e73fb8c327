/*
 * Receives push callbacks from the GCM listener service and turns data messages into stored
 * messages, delivery acknowledgements, analytics tags and system notifications. Every callback
 * goes through handleMessageType, which only logs, except for received messages, which go on to
 * handlePushMessage. That method parses the "message" extra as JSON, saves it for the logged-in
 * user and acknowledges it with MessageStatusPostTask, using status 0 when accepted and 1 when
 * rejected. It then picks a target activity by NotificationType, and showNotification or
 * handleAppUpdate posts the notification. Chat pushes skip the notification while the chat screen
 * is open.
 */
package com.calsalix.connect;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.google.android.gms.gcm.GcmListenerService;

import com.calsalix.adapter.DatabaseHelper;
import com.calsalix.analytics.EventTracker;
import com.calsalix.types.AppVersionState;
import com.calsalix.types.MessageEvent;
import com.calsalix.types.NotificationType;
import com.calsalix.util.AppConstants;
import com.calsalix.util.AppUtils;
import com.calsalix.util.IdGenerator;
import com.calsalix.util.Logger;
import com.calsalix.util.MessageRedirector;
import com.calsalix.util.StringUtils;
import com.calsalix.util.UpdateChecker;
import com.calsalix.util.stream.StreamUtils;

import org.json.JSONObject;

public class GcmIntentService extends GcmListenerService {

    // Indicator for Debug Messages
    static final String TAG = GcmIntentService.class.getName();

    // used to post the push notifications
    private NotificationManager notificationManager;

    /**
     * Dispatches one event from the listener callbacks; arguments that a callback does not supply
     * arrive as null, and only MESSAGE_RECEIVED leads to further work.
     */
    private void handleMessageType(MessageEvent event, String messageId,
            String errorText, String fromId, Bundle bundle) {

        switch (event) {
            case DELETED_MESSAGE:
                Logger.info(TAG, "On Deleted Message on Server..");
                break;
            case ONSEND_ERROR:
                Logger.info(TAG, "On Sent Error Message Id [ " + messageId + " ] "
                        + "Error Text [ " + errorText + " ]");
                break;
            case ONMESSAGE_SENT:
                Logger.info(TAG, "On Message Sent Success [ " + messageId + " ]");
                break;
            case MESSAGE_RECEIVED:
                Logger.info(TAG, "On Message Received from [ " + fromId + " ] "
                        + "Bundle Data [ " + bundle + " ]");
                handlePushMessage(bundle, fromId);
                break;
            default:
                Logger.info(TAG, "Unknown Message Type received ");
                break;

        }
    }

    /**
     * Posts a notification that opens the given intent, carrying the push fields that
     * StreamUtils.toBundle copies plus push=true as extras. Nothing is shown when the "showpush"
     * preference is false (it defaults to true), when push is null or when its "text" is empty.
     * notifyID decides replacement: a later push with the same ID updates the earlier entry
     * instead of adding one. Any exception is logged and swallowed, so a bad push never stops the
     * service.
     */
    @SuppressWarnings("deprecation")
    private void showNotification(JSONObject push, Intent intent, int notifyID) {
        try {
            if (AppUtils.getBooleanPreference(this, "showpush", true)) {
                if (push != null) {
                    String text = push.optString("text");
                    if (!StringUtils.isEmpty(text)) {
                        Bundle params = StreamUtils.toBundle(push);
                        params.putString("push", "true");
                        intent.putExtras(params);
                        // CLEAR_TOP brings an existing instance of the target activity forward by
                        // removing those above it; NEW_TASK is required because the activity is
                        // started from a service rather than from an activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
                        // Extras do not take part in intent matching. A unique action per push
                        // keeps each notification's PendingIntent separate, so FLAG_UPDATE_CURRENT
                        // with request code 0 cannot rewrite the extras of an earlier
                        // notification. An intent with its own action (the store link) keeps it.
                        if (intent.getAction() == null)
                            intent.setAction(Long.toString(System.currentTimeMillis()));

                        // Add notification for user
                        notificationManager = (NotificationManager) this
                                .getSystemService(Context.NOTIFICATION_SERVICE);

                        // Request code 0 is shared by every notification, so the only thing
                        // keeping their PendingIntents apart is the action set above.
                        PendingIntent contentIntent = PendingIntent
                                .getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

                        // Title and ticker are fixed, and the time is fixed at 0. The text appears
                        // both as the collapsed line and in the expanded big-text style, and
                        // auto-cancel removes the entry once it is tapped.
                        Notification n = new NotificationCompat.Builder(this)
                                .setSmallIcon(
                                        Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? R.drawable.push_icon
                                                : R.drawable.ic_launcher)
                                .setTicker("Calsalix").setWhen(0).setAutoCancel(true)
                                .setContentTitle("Calsalix")
                                .setStyle(new NotificationCompat.BigTextStyle().bigText(text))
                                .setContentIntent(contentIntent)
                                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                                .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_launcher))
                                .setContentText(text).build();

                        notificationManager = (NotificationManager) this
                                .getSystemService(Context.NOTIFICATION_SERVICE);
                        // Posting with an ID that is already showing replaces that notification
                        // rather than stacking a second one.
                        notificationManager.notify(notifyID, n);

                    }

                }
            }
        } catch (Exception e) {
            Logger.error(TAG, " exception in gcm reciever save " + e.getMessage(), e);
        }

    }

    /**
     * Shows an update notification that opens AppConstants.MARKET_URI only when
     * UpdateChecker.checkUpdate places the push's "app_version" in one of the update states. A
     * push without that key, or any other state, shows nothing, and failures are logged.
     */
    private void handleAppUpdate(JSONObject push, NotificationType notType) {
        try {
            if (push != null) {
                if (push.has("app_version")) {
                    String fromVersion = push.optString("app_version");
                    AppVersionState state = UpdateChecker.checkUpdate(fromVersion);
                    Logger.info(TAG, "App Version State Identified as [ " + state.name() + " ]");
                    // Major, minor, beta and revision updates all fall through to the same
                    // store-link notification.
                    switch (state) {
                        case MAJOR_UPDATE:
                        case MINOR_UPDATE:
                        case BETA_UPDATE:
                        case REV_UPDATE:
                            // This intent already has ACTION_VIEW as its action, so
                            // showNotification keeps that action and does not set a unique one.
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(AppConstants.MARKET_URI);
                            showNotification(push, intent, IdGenerator.buildId(push, notType));
                            break;
                        default:
                            break;
                    }

                    Logger.info(TAG, "Ignoring appupdate state [ " + state.name()
                            + " ]");
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, "Exception while handling Generic Update push ", e);
        }

    }

    /**
     * Reads the shared chat-open flag from ApplicationContext. Any failure while reading it counts
     * as not open, so the push falls back to a notification.
     */
    private boolean isAppInForeground() {
        try {
            return ApplicationContext.getChatOpen().get();
        } catch (Exception e) {
            Logger.warn(TAG, " exception in gcm reciever save " + e.getMessage()
                    + e);
        }
        return false;

    }

    /**
     * Expects the payload as a JSON string under the "message" extra, with eventType, userType and
     * mid fields. Missing fields read as empty strings through optString. A null bundle or sender
     * and a missing message are only logged, and an empty bundle is ignored.
     */
    protected void handlePushMessage(Bundle bundle, String fromId) {
        try {

            if (bundle != null && fromId != null) {
                if (!bundle.isEmpty()) {
                    if (bundle != null && bundle.getString("message") != null) {

                        // Convert String into JSON Object
                        JSONObject json = new JSONObject(bundle.getString("message"));
                        // find event type
                        String eventType = json.optString("eventType");

                        // find user type
                        String pushUserType = json.optString("userType");

                        // find message id
                        String messageId = json.optString("mid");

                        // get currently logged in user type
                        String logeedInUserType = AppUtils.getStringPreference(this, "user_type", null);

                        // push notification event parsing
                        NotificationType notType = null;
                        try {
                            // An eventType that matches no constant makes valueOf throw. For
                            // example, an empty eventType from a push without the key becomes
                            // generic_push, which no case lists, so it reaches the default branch
                            // and opens SplashScreenActivity.
                            notType = NotificationType.valueOf(eventType);
                        } catch (Exception e) {
                            Logger.warn(TAG, " Unknown push event got [ "
                                    + eventType + " ]");
                            // defaulting to generic push types
                            notType = NotificationType.generic_push;
                        }

                        // saving the push to db
                        try {
                            // find user id of currently login user
                            String userId = AppUtils.getStringPreference(ApplicationContext.getAppContext(), "id", null);
                            // The push is stored only when a user id is logged in and the push
                            // carries a non-empty userType. A storage failure is only logged and
                            // does not stop the acknowledgement and notification steps below.
                            if (userId != null && !userId.isEmpty() && pushUserType != null && !pushUserType.isEmpty()) {
                                DatabaseHelper dbHelper = new DatabaseHelper(ApplicationContext.getAppContext());
                                dbHelper.saveUserMessage(MessageRedirector.parseMessage(userId, notType, json));
                            }
                        } catch (Exception e) {
                            Logger.warn(TAG, "Error while inserting push [ " + eventType + " ]");
                        }

                        // check for notification event and current login user type for validate
                        if (logeedInUserType != null && pushUserType != null) {

                            // Chat messages and generic pushes skip the user-type check. Every
                            // other type must carry the same userType as the stored login,
                            // compared ignoring case, or it is rejected.
                            if (notType != NotificationType.message && notType != NotificationType.messeging_notification
                                    && notType != NotificationType.generic_push) {
                                // push meant for another user type
                                if (!pushUserType.equalsIgnoreCase(logeedInUserType) && (notType != NotificationType.message)) {
                                    // Status 1 acknowledges a push rejected for its user type;
                                    // analytics gets the raw eventType with true, and nothing is
                                    // shown.
                                    new MessageStatusPostTask(this, ApplicationContext.getAppContext(), messageId, 1).execute();
                                    Logger.info(TAG, "User type is null or push user type or there is a cross context detected ");
                                    EventTracker.tagPushReceived(eventType, true);
                                    return;
                                }
                            } else {
                                Logger.info(TAG, "Messaging Push Event received Ignoring to check userType... ");
                            }

                            // Status 0 acknowledges an accepted push, sent before any notification
                            // is built.
                            new MessageStatusPostTask(this, ApplicationContext.getAppContext(), messageId, 0).execute();

                            Logger.info(TAG, "Push Event Identified as [ " + notType + " ]");

                            if (notType == null) {
                                Logger.warn(TAG, "Unknown push event got [ " + eventType + " ]");
                            }
                            // false marks an accepted push for analytics; the rejection paths pass
                            // true.
                            EventTracker.tagPushReceived(notType.name(), false);
                            switch (notType) {
                                case message:
                                case messeging_notification:
                                    // prepare chat message & show this on chat screen
                                    if (!isAppInForeground()) {
                                        Intent intent = new Intent(this, ChatActivity.class);
                                        // Before notifying, the text gets a sender prefix, so
                                        // fromName "N" with text "Hi" shows "N: Hi". toId and
                                        // fromId are swapped, so the chat opened from the
                                        // notification sees the sender as the other party, and the
                                        // notification ID is built from this modified JSON.
                                        json.put("text", json.optString("fromName") + ": " + json.optString("text"));
                                        String toId = json.optString("toId");
                                        json.put("toId", json.optString("fromId"));
                                        json.put("fromId", toId);
                                        showNotification(json, intent, IdGenerator.buildId(json, notType));
                                    } else {
                                        // While the chat screen is open, the unmodified JSON is
                                        // handed to ApplicationContext.postChatMessage and no
                                        // notification is shown.
                                        ApplicationContext.postChatMessage(json.toString());
                                    }
                                    break;
                                case freelancer_portfolio_not_created_push:
                                    showNotification(json, new Intent(this, ShowSeekerProfileActivity.class),
                                            IdGenerator.buildId(json, notType));
                                    break;

                                case freelancer_single_network_job_match_push:
                                    // fragmentName, and for matched jobs selectedTab (Archived,
                                    // Shortlisted or Hired), are extras that SeekerMainActivity
                                    // receives to choose what it shows.
                                    Intent intentSNJMP = new Intent(this, SeekerMainActivity.class);
                                    intentSNJMP.putExtra("fragmentName", "FeelancerNetworkJobs");
                                    showNotification(json, intentSNJMP, IdGenerator.buildId(json, notType));
                                    break;

                                case freelancer_single_job_rejected_push:
                                    Intent intentSJRP = new Intent(this, SeekerMainActivity.class);
                                    intentSJRP.putExtra("fragmentName", "SeekerMatchedJobFragment");
                                    intentSJRP.putExtra("selectedTab", "Archived");
                                    showNotification(json, intentSJRP, IdGenerator.buildId(json, notType));
                                    break;
                                case company_job_single_proposal:
                                    showNotification(json, new Intent(this, EmployerMainActivity.class),
                                            IdGenerator.buildId(json, notType));
                                    break;
                                case freelancer_single_job_shortlisted:
                                    Intent intentSSJN = new Intent(this, SeekerMainActivity.class);
                                    intentSSJN.putExtra("fragmentName", "SeekerMatchedJobFragment");
                                    intentSSJN.putExtra("selectedTab", "Shortlisted");
                                    showNotification(json, intentSSJN, IdGenerator.buildId(json, notType));
                                    break;
                                case freelancer_single_job_inprogress:
                                    Intent intentSSJSN = new Intent(this, SeekerMainActivity.class);
                                    intentSSJSN.putExtra("fragmentName", "SeekerMatchedJobFragment");
                                    intentSSJSN.putExtra("selectedTab", "Hired");
                                    showNotification(json, intentSSJSN, IdGenerator.buildId(json, notType));
                                    break;
                                case company_job_activation:
                                    showNotification(json, new Intent(this, EmployerMainActivity.class),
                                            IdGenerator.buildId(json, notType));
                                    break;
                                // Both app update types go through the version check in
                                // handleAppUpdate instead of notifying directly.
                                case app_update_push_employer:
                                    handleAppUpdate(json, notType);
                                    break;
                                case app_update_push_seeker:
                                    handleAppUpdate(json, notType);
                                    break;
                                case company_first_job_not_posted_push:
                                    showNotification(json, new Intent(this, JobCategoryActivity.class),
                                            IdGenerator.buildId(json, notType));
                                    break;
                                case freelancer_single_job_match:
                                    showNotification(json, new Intent(this, SeekerMainActivity.class),
                                            IdGenerator.buildId(json, notType));
                                    break;
                                case freelancer_single_job_employer_invited_push:
                                    showNotification(json, new Intent(this, SeekerMainActivity.class),
                                            IdGenerator.buildId(json, notType));
                                    break;
                                case company_single_job_invitation_accept_push:
                                    showNotification(json, new Intent(this, EmployerMainActivity.class),
                                            IdGenerator.buildId(json, notType));
                                    break;
                                case company_single_job_invitation_reject_push:
                                    showNotification(json, new Intent(this, EmployerMainActivity.class),
                                            IdGenerator.buildId(json, notType));
                                    break;
                                case company_single_job_referred_candidiate_push:
                                    showNotification(json, new Intent(this, EmployerMainActivity.class),
                                            IdGenerator.buildId(json, notType));
                                    break;
                                // Every type not listed, including generic_push, opens the splash
                                // screen.
                                default:
                                    showNotification(json, new Intent(this, SplashScreenActivity.class),
                                            IdGenerator.buildId(json, notType));
                                    break;
                            }

                        } else {
                            // pushUserType comes from optString and is never null, so this branch
                            // is reached only when no user type is stored. The push is
                            // acknowledged as rejected with status 1.
                            new MessageStatusPostTask(this, ApplicationContext.getAppContext(), messageId, 1).execute();
                            Logger.info(TAG, "User type is null or push user type is null");
                            EventTracker.tagPushReceived(eventType, true);
                        }

                    } else {
                        Logger.warn(TAG, "Extra's found as null or message is null ");
                    }
                }
            } else {
                Logger.warn(TAG, "Extra's found as null or message is null... ");
            }
        } catch (Exception e) {
            // A malformed "message" string fails in the JSONObject constructor and lands here. In
            // that case nothing is stored or acknowledged.
            Logger.error(TAG, "Exception in gcm reciever save " + e.getMessage(), e);
        }
    }


    /**
     * Each listener callback passes on only the arguments it receives; the others are null.
     */
    @Override
    public void onDeletedMessages() {
        handleMessageType(MessageEvent.DELETED_MESSAGE, null, null, null, null);
    }

    @Override
    public void onMessageReceived(String fromId, Bundle bundle) {
        handleMessageType(MessageEvent.MESSAGE_RECEIVED, null, null, fromId, bundle);
    }

    @Override
    public void onMessageSent(String messageId) {
        handleMessageType(MessageEvent.ONMESSAGE_SENT, messageId, null, null,
                null);
    }

    @Override
    public void onSendError(String messageId, String errorText) {
        handleMessageType(MessageEvent.ONSEND_ERROR, messageId, errorText,
                null, null);
    }
}
