package com.github.gorbin.asne.facebook;

import android.support.v4.app.Fragment;

import com.github.gorbin.asne.core.SocialNetwork;

import java.util.List;

/** Stands in for ASNE's Facebook network (id 4); it signs in as SocialNetwork describes. */
public class FacebookSocialNetwork extends SocialNetwork {
	public static final int ID = 4;

	/**
	 * Ignores both arguments; the library uses them.
	 */
	public FacebookSocialNetwork(Fragment fragment, List<String> permissions) {
	}

	@Override
	public int getID() {
		return ID;
	}
}
