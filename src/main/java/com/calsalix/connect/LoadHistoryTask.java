/*
 * Fetches the conversation with ChatActivity's toId on a background thread and, on the UI thread,
 * fills the chat screen with it. fetchHistory sends a GET with the user id, toId and auth headers,
 * then wraps the JSON or the exception in a TaskResult. applyHistory then shows the header, takes
 * the partner's id, name, image and status from the connection object, and adds the message
 * history to the adapter. The fields it sets on the activity are later read by the send and
 * incoming-message paths.
 */
package com.calsalix.connect;

import android.os.AsyncTask;
import android.view.View;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import com.calsalix.model.ChatMessage;
import com.calsalix.util.ChatParser;
import com.calsalix.util.CrashReportHandler;
import com.calsalix.util.AppConstants;
import com.calsalix.util.DateHelper;
import com.calsalix.util.Logger;
import com.calsalix.util.TaskResult;
import com.calsalix.util.stream.HttpResponse;

class LoadHistoryTask extends AsyncTask {

    final ChatActivity activity;

    LoadHistoryTask(ChatActivity a) {
        activity = a;
    }

    protected TaskResult fetchHistory(Map... requestParams) {
        TaskResult ret;
        try {
            // The current user's id is sent twice, as id and as userId, alongside the partner's
            // toId.
            Map<String, String> params = new HashMap<>();
            params.put("id", activity.getUserId(activity.context));
            params.put("toId", activity.toId);
            params.put("userId", activity.getUserId(activity.context));
            Map headers = ApplicationContext.getInstance().getImageStore().createAuthHeaders(activity.getUserId(activity.context), activity.getAuthToken(activity.context));
            HttpResponse response = ApplicationContext.getInstance().getImageStore().getWithHeaders("https://android.chatservice.example/rest/v2/message/getBySpecificUserId", params, headers);
            ret = new TaskResult(response.getJson());
        } catch (Exception ex) {
            // Failures are carried to the UI thread as a result instead of being thrown, since
            // views may only be changed there.
            ret = new TaskResult(ex);
        }
        return ret;
    }

    protected void applyHistory(TaskResult result) {
        super.onPostExecute(result);
        try {
            // Three outcomes: an exception goes to the crash handler, a server error to
            // handleError, otherwise the payload is applied.
            if (result.getException() != null) {
                CrashReportHandler handler = new CrashReportHandler(activity.context, null);
                handler.handleUncaught(Thread.currentThread(), result.getException());
            } else if (result.isFailed()) {
                activity.handleError(result.getErrorCode(), result.getErrorMessage(), activity.context);
            } else {

                activity.header.setVisibility(View.VISIBLE);
                JSONObject object = (JSONObject) result.getResult();
                JSONObject connection = object.optJSONObject("connection");
                ChatParser parser = new ChatParser();
                ChatMessage chat = parser.parseChat(connection);
                // toId is overwritten with the parsed connection's value, so later sends go to the
                // id the server returns.
                activity.toId = chat.getToId();
                activity.profileImage = chat.getToProfileImage();
                activity.name = chat.getToName();
                activity.status = chat.getStatus();
                activity.senderName = chat.getFromName();

                activity.nameView.setText(activity.name);
                // A null or empty image URL falls back to a fixed default avatar.
                if (activity.profileImage != null && !activity.profileImage.isEmpty()) {
                    ApplicationContext.getInstance().getImageLoader().displayImage(activity.profileImage, activity.avatarView);
                } else {
                    ApplicationContext.getInstance().getImageLoader().displayImage("http://assets.chatservice.example/live/assets/app/2.0.9/default_profile.png", activity.avatarView);
                }

                // History is added only when messages is present and count is above zero; a
                // missing count reads as 0 and skips it.
                if (object != null && object.opt("messages") != null && object.optInt("count") > 0) {
                    JSONArray messages = object.optJSONArray("messages");

                    try {
                        // The last-login line is best effort: if it fails, the failure is logged
                        // without stopping the message list.
                        if (object.optJSONObject("session") != null && object.optJSONObject("session").optString("lastLogin") != null) {
                            String login = object.optJSONObject("session").optString("lastLogin");
                            activity.lastLoginView.setText(DateHelper.getRelativeTime(login, AppConstants.SIMPLE_DATE_FORMAT_PATTERN));
                        }
                    } catch (Exception ex) {
                        Logger.error(activity.TAG, ex.getMessage(), ex);
                    }

                    ChatParser ptr = new ChatParser();
                    List<ChatMessage> chats = ptr.parseChats(messages);
                    if (chats != null && chats.size() > 0) {
                        // The parsed list is reversed, so the last entry from the server is added
                        // first.
                        Collections.reverse(chats);
                        activity.adapter.addMessages(chats);
                    }
                }
            }
        } catch (Exception ex) {
            Logger.error(activity.TAG, ex.getMessage(), ex);
        } finally {
            // The progress bar is hidden on every outcome, including a crash report or a server
            // error.
            if (activity.progressBar != null) {
                activity.progressBar.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        // fetchHistory ignores its parameters and builds the request only from the activity's
        // fields.
        return fetchHistory((Map[]) objects);
    }

    @Override
    protected void onPostExecute(Object object) {
        applyHistory((TaskResult) object);
    }
}
