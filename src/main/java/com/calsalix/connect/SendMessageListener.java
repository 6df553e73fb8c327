/*
 * Send button handler for ChatActivity. It adds the typed text to the list at once as a message in
 * the sending state, clears the input, and starts a SendMessageTask that later updates that same
 * message object.
 */
package com.calsalix.connect;

import android.view.View;

import java.text.ParseException;

import org.json.JSONObject;

import com.calsalix.types.MessageStatus;
import com.calsalix.model.ChatMessage;
import com.calsalix.util.AppConstants;
import com.calsalix.util.DateHelper;

class SendMessageListener implements View.OnClickListener {

    final ChatActivity activity;

    SendMessageListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String msg = activity.messageInput.getText().toString();
        // Empty input does nothing. The text is read before the field is cleared and is handed to
        // the task.
        if (msg == null || msg.isEmpty()) {
            return;
        }

        try {
            ChatMessage message = new ChatMessage();
            message.setText(activity.messageInput.getText().toString());
            // The current time is formatted with the app pattern and then turned into relative
            // time. If that parse fails, the catch below drops the message before it is shown or
            // sent.
            message.setDate(DateHelper.getRelativeTime(DateHelper.formatCurrentDate(AppConstants.SIMPLE_DATE_FORMAT_PATTERN), AppConstants.SIMPLE_DATE_FORMAT_PATTERN));
            message.setDeliveryStatus(MessageStatus.sending);
            message.setFromId(activity.getUserId(activity.context));
            message.setToId(activity.toId);
            message.setStatus(activity.status);
            message.setFromName(activity.senderName);
            message.setToName(activity.name);
            message.setToProfileImage(activity.profileImage);
            activity.messageInput.setText(null);
            activity.adapter.addMessage(message);
            activity.listView.setAdapter(activity.adapter);
            activity.listView.setSelection(activity.adapter.getCount() - 1);
            SendMessageTask asyncTask = new SendMessageTask(activity, msg, message);
            asyncTask.execute(new JSONObject[0]);
        } catch (ParseException ex) {
            return;
        }

    }

}
