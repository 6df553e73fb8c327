/*
 * Read-only view of a person in an introduction list; Contact is the implementation shown here.
 */
package com.calsalix.model;

import android.graphics.Bitmap;

/**
 * A person the user can ask for an introduction, as ConnectionAdapter shows it.
 */
public interface Connection {
    String getFirstName();

    String getEmail();

    String getPhoneNumber();

    Bitmap getPhoto();

    String getPhotoUrl();
}
