package com.localytics.android;

import java.util.HashMap;
import java.util.Map;

/**
 * Stands in for the Localytics SDK's Localytics class. Nothing is uploaded: what the app tells it
 * is kept in memory, so a test can see the events' attributes and the identifiers.
 */
public final class Localytics {
	private static final Map<String, Map<String, String>> attributes = new HashMap<>();
	private static final Map<String, String> identifiers = new HashMap<>();
	private static String customerId;

	private Localytics() {
	}

	public static synchronized void tagEvent(String event) {
		tagEvent(event, null);
	}

	public static synchronized void tagEvent(String event, Map<String, String> attrs) {
		attributes.put(event, attrs);
	}

	/** The attributes the named event was last tagged with (null when it had none). */
	public static synchronized Map<String, String> getEventAttributes(String event) {
		return attributes.get(event);
	}

	/**
	 * Does nothing in this stub; the Localytics SDK records the screen as part of the session.
	 */
	public static void tagScreen(String screen) {
	}

	public static synchronized void setCustomerId(String id) {
		customerId = id;
	}

	public static synchronized String getCustomerId() {
		return customerId;
	}

	public static synchronized void setIdentifier(String key, String value) {
		identifiers.put(key, value);
	}

	public static synchronized String getIdentifier(String key) {
		return identifiers.get(key);
	}

	/** Sessions and uploads have no server here. */
	public static void openSession() {
	}

	public static void upload() {
	}
}
