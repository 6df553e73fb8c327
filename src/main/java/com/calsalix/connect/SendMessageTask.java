/*
 * Posts one chat message for ChatActivity in the background, then updates the pending message that
 * the send listener already added. postMessage builds a JSON body of toId, fromId and the text and
 * sends it with auth headers. onMessagePosted marks the message failed on a server error, or
 * successful when the response code is 200. In both cases the message moves to the end of the
 * list.
 */
package com.calsalix.connect;

import android.os.AsyncTask;

import java.util.Map;

import org.json.JSONObject;

import com.calsalix.types.MessageStatus;
import com.calsalix.model.ChatMessage;
import com.calsalix.util.CrashReportHandler;
import com.calsalix.util.Logger;
import com.calsalix.util.TaskResult;
import com.calsalix.util.stream.HttpResponse;

class SendMessageTask extends AsyncTask {

    final ChatActivity activity;

    private String message;
    /**
     * The object that was added to the adapter in the sending state; its status is changed in
     * place here.
     */
    private ChatMessage pendingMessage;

    public SendMessageTask(ChatActivity activity, String msg, ChatMessage pendingMsg) {
        this.activity = activity;
        message = msg;
        pendingMessage = pendingMsg;
    }

    protected TaskResult postMessage(JSONObject... request) {
        TaskResult ret;
        try {
            JSONObject requestObject = new JSONObject();
            requestObject.put("toId", activity.toId);
            requestObject.put("fromId", activity.getUserId(activity.context));
            requestObject.put("message", message);

            Map headers = ApplicationContext.getInstance().getImageStore().createAuthHeaders(activity.getUserId(activity.context), activity.getAuthToken(activity.context));
            HttpResponse response = ApplicationContext.getInstance().getImageStore().postJson("https://android.chatservice.example/rest/v2/message/postv2", requestObject.toString(), headers);
            ret = new TaskResult(response.getJson());
        } catch (Exception ex) {
            Logger.error(activity.TAG, ex.getMessage(), ex);
            ret = new TaskResult(ex);
        }
        return ret;
    }

    protected void onMessagePosted(TaskResult result) {
        super.onPostExecute(result);
        // An exception goes to the crash handler and leaves the message shown as sending.
        if (result.getException() != null) {
            CrashReportHandler handler = new CrashReportHandler(activity.context, null);
            handler.handleUncaught(Thread.currentThread(), result.getException());
        } else if (result.isFailed()) {
            pendingMessage.setDeliveryStatus(MessageStatus.failure);
            // Removing and re-adding puts the message at the end of the list with its new status.
            activity.adapter.remove(pendingMessage);
            activity.adapter.addMessage(pendingMessage);
            activity.handleError(result.getErrorCode(), result.getErrorMessage(), activity.context);
        } else {
            JSONObject response = (JSONObject) result.getResult();
            if (response != null) {
                try {
                    // The code field is read as a string, so both the number 200 and the text
                    // "200" match. Any other code leaves the message in the sending state.
                    if (response.optString("code").equalsIgnoreCase("200")) {
                        pendingMessage.setDeliveryStatus(MessageStatus.success);
                        activity.adapter.remove(pendingMessage);
                        activity.adapter.addMessage(pendingMessage);
                    }
                } catch (Exception ex) {
                    Logger.error(activity.TAG, ex.getMessage(), ex);
                }
            }

        }

    }

    @Override
    protected Object doInBackground(Object[] request) {
        return postMessage((JSONObject[]) request);
    }

    @Override
    protected void onPostExecute(Object result) {
        onMessagePosted((TaskResult) result);
    }

}
