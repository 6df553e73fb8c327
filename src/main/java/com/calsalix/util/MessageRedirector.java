/*
 * Converts notification JSON into model objects and opens the screen that matches a notification's
 * event. parseMessage builds a UserMessage from a push payload, and parseHistory turns the
 * user-history array into HistoryEntry objects through parseNotification. redirect maps a
 * HistoryEntry's event type to an activity intent and passes the entry's JSON as extras where the
 * case needs it.
 */
package com.calsalix.util;

import android.content.Context;
import android.content.Intent;

import com.calsalix.types.NotificationType;
import com.calsalix.connect.ChatActivity;
import com.calsalix.connect.EmployerMainActivity;
import com.calsalix.connect.SeekerMainActivity;
import com.calsalix.model.HistoryEntry;
import com.calsalix.model.UserMessage;
import com.calsalix.util.stream.StreamUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parses user messages and redirects notifications to their screens
 */
public class MessageRedirector {

    private static final String className = MessageRedirector.class.getCanonicalName();

    /**
     * text, eventType and userType are required; if any is missing the exception is logged and
     * null is returned. Every message starts unread, as the string "false".
     */
    public static UserMessage parseMessage(String msgId, NotificationType type, JSONObject message) {
        UserMessage result = null;
        try {
            result = new UserMessage();
            result.setMessage(message.getString("text"));
            result.setHeadline(message.optString("headline"));
            result.setEventType(message.getString("eventType"));
            result.setPayload(message.toString());
            result.setSubId(msgId);
            result.setIsRead("false");
            // Without dateCreated, both dates take the current UTC time in the app's pattern;
            // otherwise both take the sent value.
            if (message.opt("dateCreated") == null) {
                result.setDateCreated(DateHelper.formatCurrentDate(AppConstants.SIMPLE_DATE_FORMAT_PATTERN));
                result.setUpdatedDate(DateHelper.formatCurrentDate(AppConstants.SIMPLE_DATE_FORMAT_PATTERN));
            } else {
                result.setDateCreated(message.optString("dateCreated"));
                result.setUpdatedDate(message.optString("dateCreated"));
            }
            result.setUserType(message.getString("userType"));

        } catch (Exception e) {
            Logger.log(className, "Exception in redirecting Message ", e);
            result = null;
        }
        return result;
    }

    public static List parseHistory(JSONObject response) {
        // A missing or empty user-history array gives an empty list, but the response itself must
        // not be null. Elements that are not JSON object text are left out without logging.
        List history = new ArrayList();
        JSONArray json = response.optJSONArray("user-history");
        if (json != null && json.length() > 0) {
            for (int i = 0; i < json.length(); i++) {
                try {
                    history.add(parseNotification(new JSONObject(json.optString(i))));
                } catch (Exception exception) {
                }

            }
        }
        return history;
    }

    public static void redirect(Context context, HistoryEntry message) {
        NotificationType eventType = null;
        try {
            // The name is lowercased before lookup, so enum constants must be lowercase. An
            // unknown name or a null event type throws, is only logged, and opens nothing.
            eventType = NotificationType.valueOf(message.getEventType().toLowerCase());
            switch (eventType) {
                case freelancer_single_job_match:
                    context.startActivity(new Intent(context, SeekerMainActivity.class));
                    break;
                // Shortlisted and in-progress both open the seeker screen at
                // SeekerMatchedJobFragment with push "true", while a plain match opens it with no
                // extras.
                case freelancer_single_job_shortlisted: {
                    Intent intent = new Intent(context, SeekerMainActivity.class);
                    intent.putExtra("fragmentName", "SeekerMatchedJobFragment");
                    intent.putExtra("push", "true");
                    context.startActivity(intent);
                }
                break;
                case freelancer_single_job_inprogress: {
                    Intent intent = new Intent(context, SeekerMainActivity.class);
                    intent.putExtra("fragmentName", "SeekerMatchedJobFragment");
                    intent.putExtra("push", "true");
                    context.startActivity(intent);
                }
                break;
                case company_job_single_proposal: {
                    Intent intent = new Intent(context, EmployerMainActivity.class);
                    // The entry's full JSON is passed as extras through StreamUtils.toBundle.
                    intent.putExtras(StreamUtils.toBundle(message.getData()));
                    context.startActivity(intent);
                }
                break;
                // Both names route to chat. toId is put after the bundle, so it overrides any toId
                // key from the JSON.
                case messeging_notification:
                case message: {
                    Intent intent = new Intent(context, ChatActivity.class);
                    intent.putExtras(StreamUtils.toBundle(message.getData()));
                    intent.putExtra("toId", message.getFromId());
                    context.startActivity(intent);
                }break;
                // Known events without a case here are only logged.
                default:
                    Logger.log(className, "Unidentified event [ " + eventType.name() + " ] to redirect ");
            }
        } catch (Exception exception) {
            Logger.log(className, "Exception in redirecting Message ", exception);
        }
    }


    /**
     * Every field uses optString, so missing keys become empty strings and this never throws. The
     * event key here is lowercase eventtype, unlike eventType in parseMessage. The raw JSON is
     * kept as data for redirect's extras.
     */
    private static HistoryEntry parseNotification(JSONObject response) {
        HistoryEntry notification = new HistoryEntry();
        notification.setId(response.optString("id"));
        notification.setFromId(response.optString("fromId"));
        notification.setJobId(response.optString("jobId"));
        notification.setUserId(response.optString("userId"));
        notification.setCreatedDate(response.optString("createddate"));
        notification.setEventType(response.optString("eventtype"));
        notification.setUserType(response.optString("userType"));
        notification.setJobTitle(response.optString("jobTitle"));
        notification.setData(response);
        return notification;
    }
}
