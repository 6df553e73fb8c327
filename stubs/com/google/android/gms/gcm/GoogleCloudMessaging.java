package com.google.android.gms.gcm;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;
import java.util.UUID;

/**
 * Stands in for play-services-gcm's GoogleCloudMessaging. register makes up a registration token
 * from the app's package and the sender ids, the same one each time for the same input.
 */
public class GoogleCloudMessaging {
	private final Context context;

	private GoogleCloudMessaging(Context context) {
		this.context = context;
	}

	public static GoogleCloudMessaging getInstance(Context context) {
		return new GoogleCloudMessaging(context);
	}

	public String register(String... senderIds) throws IOException {
		String from = TextUtils.join(",", senderIds);
		// Never throws; the library's register asks GCM's servers and throws IOException on
		// failure.
		return from + ":" + UUID.nameUUIDFromBytes((context.getPackageName() + "/" + from).getBytes());
	}
}
