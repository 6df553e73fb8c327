/*
 * Lombok bean mirroring one stored row. isRead and both dates are strings, and id is the only int
 * field.
 */
package com.calsalix.model;

import lombok.Getter;
import lombok.Setter;

/**
 * A push kept in the user_message table. subId is the user it was received for, payload the
 * push's JSON text and eventType its NotificationType name.
 */
@Getter
@Setter
public class UserMessage {
    private int id;
    private String subId;
    private String headline;
    private String message;
    private String eventType;
    private String payload;
    private String isRead;
    private String userType;
    private String dateCreated;
    private String updatedDate;
}
