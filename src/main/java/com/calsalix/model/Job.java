/*
 * Lombok bean for one job as both seekers and employers see it. The employer is a nested Employer,
 * and the people linked to the job are Contact lists.
 */
package com.calsalix.model;

import java.util.List;

import org.json.JSONArray;

import lombok.Getter;
import lombok.Setter;

/**
 * A job as JobParser reads it. currentStatus is the seeker's state on the job, masterStatus the
 * job's own state; the counts are those of an employer's job list.
 */
@Getter
@Setter
public class Job {
    private String jobId;
    private String headline;
    private String description;
    private String location;
    private String locationDistance;
    private String closedDescription;
    private String budget;
    private String portfolioId;
    private JSONArray minJson;
    private int connectionDegree;
    private List<Contact> contacts;
    private int contactCount;
    private int candidateCount;
    private List<Contact> referrers;
    private String currentStatus;
    private String masterStatus;
    private String postedDate;
    private String userJobCreatedDate;
    private boolean seekerSeen;
    private boolean employerSeen;
    private boolean closed;
    private String category;
    private Employer employer;
    private String phoneNumber;
    private String tinyUrl;
    /**
     * These four counts are strings, unlike the int contactCount and candidateCount above. Parse
     * them before doing any arithmetic.
     */
    private String shortlistedCount;
    private String appliedCount;
    private String hiredCount;
    private String matchedCount;
    private String network;
}
