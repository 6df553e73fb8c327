/*
 * Lombok bean for the signed-in user. Coordinates are kept as latitude and longitude strings,
 * skills as a list of strings, and status as a boolean rather than text.
 */
package com.calsalix.model;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * The signed-in user's profile, kept by ProfileStore.
 */
@Getter
@Setter
public class UserProfile {
    private String userId;
    private String headline;
    private String summary;
    private String firstName;
    private String lastName;
    private String mailId;
    private String phoneNo;
    private String category;
    private String location;
    private String latitude;
    private String longitude;
    private List<String> skills;
    private String profileImage;
    private String dateCreated;
    private boolean status;
    private String experience;
    private String userType;
    private String socialAccountId;
    private String profileUrl;
    private String source;
}
