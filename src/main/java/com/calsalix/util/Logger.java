/*
 * Static wrappers that send each message to android.util.Log, with String.valueOf turning a null
 * message into the text "null". The other names are aliases: log maps to debug without a throwable
 * and to error with one, logMessage to info, logWarning to warn, and logError and logException to
 * error.
 */
package com.calsalix.util;

import android.util.Log;

/**
 * The app's log: every form its callers use, on android.util.Log.
 */
public class Logger {

	public static void debug(String tag, String message) {
		Log.d(tag, String.valueOf(message));
	}

	public static void info(String tag, String message) {
		Log.i(tag, String.valueOf(message));
	}

	public static void warn(String tag, String message) {
		Log.w(tag, String.valueOf(message));
	}

	public static void error(String tag, String message) {
		Log.e(tag, String.valueOf(message));
	}

	public static void error(String tag, String message, Throwable throwable) {
		Log.e(tag, String.valueOf(message), throwable);
	}

	public static void log(String tag, String message) {
		debug(tag, message);
	}

	/**
	 * The level depends on the overload: passing a throwable logs at error level, which is how
	 * HttpClient's cache failure is reported.
	 */
	public static void log(String tag, String message, Throwable throwable) {
		error(tag, message, throwable);
	}

	public static void logDebug(String tag, String message) {
		debug(tag, message);
	}

	public static void logMessage(String tag, String message) {
		info(tag, message);
	}

	public static void logWarning(String tag, String message) {
		warn(tag, message);
	}

	public static void logError(String tag, String message, Throwable throwable) {
		error(tag, message, throwable);
	}

	public static void logException(String tag, String message, Throwable throwable) {
		error(tag, message, throwable);
	}
}
