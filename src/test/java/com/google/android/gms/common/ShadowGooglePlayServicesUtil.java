/*
 * A Robolectric shadow: calls to isGooglePlayServicesAvailable on the class named in @Implements
 * run here instead. They ignore the context and always return SUCCESS.
 */
package com.google.android.gms.common;

import android.content.Context;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Plays the device's part for play-services-basement 8.4.0: Robolectric has no Google Play services
 * app, so GooglePlayServicesUtil (obfuscated as zze) reports it present and current.
 */
@Implements(className = "com.google.android.gms.common.zze")
public class ShadowGooglePlayServicesUtil {

	@Implementation
	public static int isGooglePlayServicesAvailable(Context context) {
		return ConnectionResult.SUCCESS;
	}
}
