/*
 * Lombok bean for one history event. Its ids, event and user types and creation date are kept as
 * strings, beside the raw JSON object and an int image resource.
 */
package com.calsalix.model;

import org.json.JSONObject;

import lombok.Getter;
import lombok.Setter;

/**
 * An entry of the seeker's history; data is the entry as received.
 */
@Getter
@Setter
public class HistoryEntry {
    private String id;
    private String fromId;
    private String jobId;
    private String userId;
    private String createdDate;
    private String eventType;
    private String userType;
    private String jobTitle;
    private JSONObject data;
    private int imageResource;
}
