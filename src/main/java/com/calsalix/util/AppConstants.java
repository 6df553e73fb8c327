/*
 * Holds the app-wide constants, all fixed when the class loads. The server address is built from
 * the staging flag, and SERVER_URL appends the REST path to it. JSON field names here are read by
 * ChatParser and TaskResult. The preference file name and the upload action are used by AppUtils.
 * Error codes are compared in AppUtils.handleServerError and set by TaskResult. Two tables map
 * category positions and category keys to drawable resources, and the static block fills the keyed
 * one before any caller can read it.
 */
package com.calsalix.util;

import android.net.Uri;

import com.calsalix.connect.R;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

/**
 * Class having common app constants
 */
public class AppConstants {

  public static final Boolean IS_STAGING = false;
  public static final Boolean IS_DEBUG = false;

  public static final String DEV_ENV_URL = "http://android.backend.example";

  /**
   * SERVER_URL is built by plain concatenation onto this base, so the base must keep its trailing
   * slash.
   */
  public static final String SERVER_BASE_URI =  (IS_STAGING ) ?
      "http://android.backend.example/" :"http://android.backend.example/";

  /**
   * DebugReportTask posts to this prefix with "debug" appended.
   */
  public static final String SERVER_URL = SERVER_BASE_URI + "rest/v2/app/";

  /**
   * TaskResult reads STATUS, CODE and MESSAGE from a JSON response, and treats it as failed when
   * STATUS equals STATUS_FAILURE, ignoring case.
   */
  public static final String STATUS = "status";
  public static final String SIMPLE_DATE_FORMAT_PATTERN = "yyyy-MM-dd HH:mm:ss";
  /**
   * AppUtils.handleServerError checks these codes; USERNOTFOUND_ERROR_CODE also wipes all stored
   * preferences there.
   */
  public static final int USERNOTFOUND_ERROR_CODE = 709;
  public static final int SERVER_ERROR = 500;
  public static final int NO_PRIVILEGED_OPERATION = 704;
  //notfound 404
  public static final int NOT_FOUND = 404;

  /**
   * Every AppUtils preference getter, setter and clear call opens the private SharedPreferences
   * file with this name.
   */
  public static final String PREFS_NAME = "calsalix";
  public static final String ACTION_UPLOAD_CONTACTS = "calsalix.contacts.ACTION_UPLOAD_CONTACTS";

  /**
   * The keys from FROM_ID through FROM_PROFILE_IMAGE, together with DATE_CREATED, are the chat
   * JSON fields that ChatParser.parseChat copies into a ChatMessage.
   */
  public static final String FROM_ID = "fromId";
  public static final String TO_ID = "toId";

  public static final String MESSAGE = "message";
  public static final String FROM_NAME = "fromName";
  public static final String TO_NAME = "toName";
  public static final String TO_PROFILE_IMAGE = "toprofileImage";
  public static final String FROM_PROFILE_IMAGE = "fromprofileImage";

  public static final String MAILID = "mailId";

  /**
   * Used as the preference key behind AppUtils.getUserId, not as a JSON field.
   */
  public static final String USER_ID = "id";
  public static final String USERTYPE = "user_type";
  public static final String TOKEN = "token";

  public static final String CODE = "code";
  public static final String STATUS_FAILURE = "failure";

  public static final String DATE_CREATED = "dateCreated";

  public static final Uri MARKET_URI = Uri.parse("market://details?id=com.calsalix.connect");
  public static final Charset UTF8_CHARSET = Charset.forName("UTF-8");
  public static final TimeZone UTC_TIME_ZONE = TimeZone.getTimeZone("UTC");

  /**
   * Callers index this mutable array by position, so reordering it changes which icon each
   * position shows.
   */
  public static Integer[] CATEGORY_ICONS = {R.drawable.ic_softwarefull, R.drawable.ic_design
      , R.drawable.ic_content, R.drawable.ic_manager, R.drawable.ic_analytics
      , R.drawable.ic_finance};

  /**
   * Raw Map from category key strings to drawable ids; keys must match exactly, because HashMap
   * lookup is case-sensitive.
   */
  public static Map CATEGORY_ICON_MAP = new HashMap();

  static {
    CATEGORY_ICON_MAP.put("accountingandfinance", R.drawable.accountandfinance);
    CATEGORY_ICON_MAP.put("analytics", R.drawable.analytics);
    CATEGORY_ICON_MAP.put("contentandcreativewriting", R.drawable.contentandcreativewriting);
    CATEGORY_ICON_MAP.put("designandcreative", R.drawable.designandcreative);
    CATEGORY_ICON_MAP.put("onlinemarketing", R.drawable.onlinemarketing);
    CATEGORY_ICON_MAP.put("programmingandtech", R.drawable.programmingandtech);
  }

  public static final String ERROR_MSG_PLEASE_CHECK_NETWORK_CONNECTION = "Please check your network connection!";
}
