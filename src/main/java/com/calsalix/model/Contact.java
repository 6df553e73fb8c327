/*
 * Lombok bean implementing Connection, so one object carries both the parsed server data and the
 * device details that ContactMatcher adds later.
 */
package com.calsalix.model;

import android.graphics.Bitmap;

import lombok.Getter;
import lombok.Setter;

/**
 * A contact. Parsed from a server payload, email and hashKey both hold the hashed mail id until
 * ContactMatcher fills in the name, real email and photo from the device.
 */
@Getter
@Setter
public class Contact implements Connection {
    private String hashKey;
    private String firstName;
    private String lastName;
    private String email;
    private String emailData;
    private String phoneNumber;
    private Bitmap photo;
    private String photoUrl;
    private String profileUrl;
    private String headline;
    private String location;
    private String skills;
    /**
     * FreelancerParser fills this from a path node's "distance" value and keeps it as text.
     */
    private String distance;
    private boolean referred;
}
