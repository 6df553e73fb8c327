/*
 * Handler callback for ChatActivity that turns an incoming JSON message into a ChatMessage and
 * appends it to the chat list, scrolled to the newest entry. The sender is taken to be the open
 * conversation's partner and the recipient the current user. Names, image and status are copied
 * from the activity's fields, and the message is marked delivered.
 */
package com.calsalix.connect;

import android.os.Handler;
import android.os.Message;

import org.json.JSONObject;

import com.calsalix.model.ChatMessage;
import com.calsalix.types.MessageStatus;
import com.calsalix.util.AppConstants;
import com.calsalix.util.DateHelper;
import com.calsalix.util.Logger;

class IncomingMessageHandler implements Handler.Callback {

    final ChatActivity activity;

    IncomingMessageHandler(ChatActivity a) {
        activity = a;
    }

    @Override
    public boolean handleMessage(Message msg) {
        String messageStr = msg.getData().getString("message");
        try {
            // A missing or malformed payload makes the JSONObject constructor throw; the error is
            // logged and the message is dropped.
            JSONObject jsonObject = new JSONObject(messageStr);
            if (jsonObject != null) {
                ChatMessage message = new ChatMessage();
                message.setText(jsonObject.getString("text"));
                message.setDate(DateHelper.getRelativeTime(jsonObject.optString("dateCreated"), AppConstants.SIMPLE_DATE_FORMAT_PATTERN));
                message.setFromId(activity.toId);
                message.setToId(activity.getUserId(activity.context));
                message.setToName(activity.senderName);
                message.setFromProfileImage(activity.profileImage);
                message.setStatus(activity.status);
                message.setFromName(activity.name);
                message.setDeliveryStatus(MessageStatus.success);
                activity.adapter.addMessage(message);
                activity.listView.setAdapter(activity.adapter);
                // Selecting the last position scrolls the list so that the new message is visible.
                activity.listView.setSelection(activity.adapter.getCount() - 1);
            }

        } catch (Exception ex) {
            Logger.error(activity.TAG, ex.toString(), ex);
        }

        // The message counts as handled even when parsing failed.
        return true;

    }

}
