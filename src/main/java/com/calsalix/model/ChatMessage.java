/*
 * Plain Lombok data holder for one chat message or conversation header. Each from and to field
 * pair names one side of the exchange, and text and date are kept as plain strings.
 */
package com.calsalix.model;

import com.calsalix.types.MessageStatus;

import lombok.Getter;
import lombok.Setter;

/**
 * A chat message, or the conversation header ("connection") whose "to" side is the other user.
 * status is that user's status text; deliveryStatus is the message's own state.
 */
@Getter
@Setter
public class ChatMessage {
    private String fromId;
    private String toId;
    private String fromName;
    private String toName;
    private String fromProfileImage;
    private String toProfileImage;
    private String text;
    private String date;
    private String status;
    private MessageStatus deliveryStatus;
}
