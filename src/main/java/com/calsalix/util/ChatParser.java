/*
 * Turns server chat JSON into ChatMessage objects. parseChats re-reads each array element as a
 * JSON object and passes it to parseChat. parseChat copies the chat fields named in AppConstants
 * and turns the creation date into relative time. Elements that fail to parse are skipped
 * silently.
 */
package com.calsalix.util;

import com.calsalix.types.MessageStatus;
import com.calsalix.model.ChatMessage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChatParser {

  /**
   * A null object gives an empty ChatMessage rather than null, and an exception partway through
   * returns the partly filled message. optString yields "" for missing keys, so those fields
   * become "", not null.
   */
  public ChatMessage parseChat(JSONObject jsonObject) {
    ChatMessage message = new ChatMessage();
    if (jsonObject != null) {
      try {
        message = new ChatMessage();
        message.setFromId(jsonObject.optString(AppConstants.FROM_ID));
        message.setToId(jsonObject.optString(AppConstants.TO_ID));
        message.setText(jsonObject.optString(AppConstants.MESSAGE));
        message.setToName(jsonObject.optString(AppConstants.TO_NAME));
        message.setFromName(jsonObject.optString(AppConstants.FROM_NAME));
        // The date is set only when dateCreated is present; DateHelper formats it as relative time
        // using the yyyy-MM-dd HH:mm:ss pattern.
        if(jsonObject.optString(AppConstants.DATE_CREATED)!=null && !jsonObject.optString(AppConstants.DATE_CREATED).isEmpty()){
            message.setDate(DateHelper.getRelativeTime(jsonObject.optString(AppConstants.DATE_CREATED), AppConstants.SIMPLE_DATE_FORMAT_PATTERN));
          }
        message.setToProfileImage(jsonObject.optString(AppConstants.TO_PROFILE_IMAGE));
        message.setFromProfileImage(jsonObject.optString(AppConstants.FROM_PROFILE_IMAGE));
        // Every parsed message is marked delivered (success), whatever the server sent.
        message.setDeliveryStatus(MessageStatus.success);
      } catch (Exception e) {
        Logger.logError("chat PARSER", e.getMessage(), e);
      }
    }
    return message;
  }

  public List<ChatMessage> parseChats(JSONArray jsonArray) {
    List<ChatMessage> chatList = new ArrayList<ChatMessage>();
    if (jsonArray != null) {
      try {
        if (jsonArray.length() > 0) {
          JSONObject json = null;
          ChatMessage message = new ChatMessage();
          for (int i = 0; i < jsonArray.length(); i++) {
            try {
              // An element that is not a JSON object throws here and is dropped by the empty
              // catch; the remaining messages keep the input order.
              json = new JSONObject(jsonArray.optString(i));
              message = parseChat(json);
              chatList.add(message);
            } catch (Exception ignored) {
            }
          }
        }
      } catch (Exception ignored) {
      }
    }
    return chatList;
  }
}
