package com.github.gorbin.asne.linkedin;

import android.support.v4.app.Fragment;

import com.github.gorbin.asne.core.SocialNetwork;

/** Stands in for ASNE's LinkedIn network (id 2); it signs in as SocialNetwork describes. */
public class LinkedInSocialNetwork extends SocialNetwork {
	public static final int ID = 2;

	/**
	 * Ignores every argument; the library uses them.
	 */
	public LinkedInSocialNetwork(Fragment fragment, String consumerKey, String consumerSecret, String redirectURL, String permissions) {
	}

	@Override
	public int getID() {
		return ID;
	}
}
