/*
 * Lombok bean that FreelancerParser fills from a job entry's metaText. It mixes the seeker's
 * profile, one portfolio and the seeker's state on one job.
 */
package com.calsalix.model;

import java.util.List;

import org.json.JSONArray;

import lombok.Getter;
import lombok.Setter;

/**
 * A seeker with one portfolio, as FreelancerParser reads it. publicProfile is JSON text whose
 * "Linkedin" key holds the profile link; workHistory holds the comma-separated project links.
 */
@Getter
@Setter
public class Freelancer {
    private String userId;
    private String firstName;
    private String lastName;
    private String imageUrl;
    private String phoneNumber;
    private String mailId;
    private String publicProfile;
    private String headline;
    private String summary;
    private String experience;
    private String workHistory;
    private String category;
    private JSONArray level;
    private String portfolioId;
    private JSONArray portfolioMinJson;
    private String userJobStatus;
    private boolean employerSeen;
    private String jobDistance;
    private String location;
    /**
     * FreelancerParser stores finished display text here: "Applied: " followed by a relative time.
     * It stays null when the source date is empty.
     */
    private String appliedDate;
    /**
     * Taken from "relationdistance"; it is 0 when that key is missing.
     */
    private int connectionDegree;
    private List<Contact> contacts;
    private List<Contact> referrers;

    /**
     * The comparison ignores case, so "rejected" also counts. A null status gives false.
     */
    public boolean isRejected() {
        return "REJECTED".equalsIgnoreCase(userJobStatus);
    }
}
