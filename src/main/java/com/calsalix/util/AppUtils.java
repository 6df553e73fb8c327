/*
 * Static helpers shared across the app: typed reads and writes on one private SharedPreferences
 * file, referral message text, contact-email filtering, server-error handling with analytics and a
 * dialog, launch analytics, SQL placeholder strings, gzip compression and version lookup. Every
 * preference method reopens the file named by AppConstants.PREFS_NAME through the Context it
 * receives, so no setup call is needed first. Setters write with commit(), which finishes before
 * returning, so the next getter sees the value. handleServerError routes the dialog's OK button to
 * SplashRedirectListener, and uploadContacts starts UploadContactService.
 */
package com.calsalix.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.calsalix.analytics.AnalyticsEvent;
import com.calsalix.analytics.AnalyticsTracker;
import com.calsalix.analytics.EventAction;
import com.calsalix.analytics.EventTracker;
import com.calsalix.connect.ApplicationContext;
import com.calsalix.connect.R;
import com.calsalix.model.Contact;
import com.calsalix.model.Freelancer;
import com.calsalix.model.UserProfile;
import com.calsalix.service.UploadContactService;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.zip.GZIPOutputStream;

/**
 * Class having common utils
 */
public class AppUtils {

  static final String TAG = AppUtils.class.getName();
  /**
   * Each preference method reassigns this field before using it, so it only holds the most
   * recently opened handle and carries no state between calls.
   */
  private static SharedPreferences prefs;

  public static boolean setStringPreference(Context context, String key, String value) {
    // A null or empty key, or a null value, writes nothing and returns false; true only means the
    // commit was issued, since its result is not checked.
    if (key != null && !key.equals("") && value != null) {
      prefs = context.getSharedPreferences(AppConstants.PREFS_NAME,
          Context.MODE_PRIVATE);
      SharedPreferences.Editor editor = prefs.edit();
      editor.putString(key, value);
      editor.commit();
      return true;
    }

    return false;
  }

  public static String emptyIfNull(String value){
    // The literal text "null" in any letter case also counts as missing; for example "NULL" gives
    // "" and "Lee" gives "Lee".
    return (value==null || value.equalsIgnoreCase("null") || value.isEmpty())?"":value;
  }

  /**
   * Removes every key in the file, including the token and user id that getToken and getUserId
   * read back afterwards as null.
   */
  public static boolean clearPreferences(Context context) {
    prefs = context.getSharedPreferences(AppConstants.PREFS_NAME,
        Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = prefs.edit();
    editor.clear();
    editor.commit();
    return true;
  }

  public static boolean removePreference(Context context, String key) {
    prefs = context.getSharedPreferences(AppConstants.PREFS_NAME, Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = prefs.edit();
    editor.remove(key);
    editor.commit();
    return true;
  }

  /**
   * Only the first two referrers are named, and any further ones are left out; a null or empty
   * list gives "". For example, Ann Lee and Bob (no last name) referring Cy Day gives "Ann Lee and
   * Bob  have referred Cy Day", with a double space because the missing last name becomes "".
   */
  public static String buildReferredMessageTo(List<Contact> referBy, Freelancer referredTo){
    String buildMessage = "";
    if(referBy !=null && referBy.size() == 1){
      buildMessage = referBy.get(0).getFirstName()+" "+emptyIfNull(referBy.get(0).getLastName())+ " has referred "+referredTo.getFirstName()+" "+emptyIfNull(referredTo.getLastName());
    }else if(referBy!=null && referBy.size() > 1){
      buildMessage = referBy.get(0).getFirstName()+" "+emptyIfNull(referBy.get(0).getLastName()) +" and "+referBy.get(1).getFirstName()+" "
          +emptyIfNull(referBy.get(1).getLastName())   + " have referred "+referredTo.getFirstName()+" "+emptyIfNull(referredTo.getLastName());
    }
    return buildMessage;
  }

  /**
   * Follows the same one-or-two-referrer rules as buildReferredMessageTo, but ends the text with
   * "you".
   */
  public static String buildReferredMessage(List<Contact> referBy){
    String buildMessage = "";
    if(referBy !=null && referBy.size() == 1){
      buildMessage = referBy.get(0).getFirstName()+" "+emptyIfNull(referBy.get(0).getLastName())+  " has referred you.";
    }else if(referBy!=null && referBy.size() > 1){
      buildMessage = referBy.get(0).getFirstName()+" "+emptyIfNull(referBy.get(0).getLastName()) +" and "+referBy.get(1).getFirstName()+" "
          +emptyIfNull(referBy.get(1).getLastName())   + " have referred you.";
    }
    return buildMessage;
  }

  public static void uploadContacts(){
    UserProfile ui = ApplicationContext.getInstance().getSession();
    // Does nothing without a session that has a mail id; the service receives that id as the
    // MAILID extra under ACTION_UPLOAD_CONTACTS.
    if(ui!=null && ui.getMailId()!=null){
      Intent intent = new Intent(ApplicationContext.getAppContext(), UploadContactService.class);
      intent.setAction(AppConstants.ACTION_UPLOAD_CONTACTS);
      intent.putExtra(AppConstants.MAILID, ui.getMailId());
      ApplicationContext.getAppContext().startService(intent);
    }
  }

  /**
   * The three server codes log an analytics event and replace the caller's message with the
   * try_again string, and 709 also clears all preferences. 404 shows the caller's text as a toast.
   * Any other code keeps the caller's message. The dialog cannot be cancelled, and its only button
   * restarts at SplashScreenActivity; a null or empty message shows no dialog.
   */
  public static void handleServerError(int code, String message, Context context) {
    SplashRedirectListener listener = new SplashRedirectListener(context);
    switch (code) {
      case AppConstants.USERNOTFOUND_ERROR_CODE:
        AnalyticsTracker.getInstance().
            trackEvent(AnalyticsEvent.server_response_failure, EventAction.Error_709, null);
        AppUtils.clearPreferences(context);
        message = context.getResources().getString(R.string.try_again);
        break;
      case AppConstants.SERVER_ERROR:
        AnalyticsTracker.getInstance().
            trackEvent(AnalyticsEvent.server_response_failure, EventAction.Error_500, null);
        message = context.getResources().getString(R.string.try_again);
        break;
      case AppConstants.NO_PRIVILEGED_OPERATION:
        AnalyticsTracker.getInstance().
            trackEvent(AnalyticsEvent.server_response_failure, EventAction.Error_704, null);
        message = context.getResources().getString(R.string.try_again);
        break;
      case AppConstants.NOT_FOUND:
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        // Setting the message to null here skips the dialog below, so 404 text appears only once,
        // as the toast.
        message = null;
    }
    if (message != null && !message.isEmpty()) {
      AlertDialog.Builder builder = new AlertDialog.Builder(context);
      builder.setCancelable(false);
      builder.setNeutralButton("OK", listener);
      builder.setMessage(message);
      builder.show();
    }
  }

  public static void logAppLaunch(Intent launchIntent) {
    // Logs at most once while the launch flag is unset, because each logging branch calls
    // markLaunched.
    boolean isAppLaunchLogged = ApplicationContext.getInstance().isLaunched();
    try {
      if (!isAppLaunchLogged) {
        // A "push" extra wins over "deeplink". Extras holding neither key log nothing and leave
        // the flag unset, so a later call can still log. A null intent or one without extras
        // counts as organic.
        if (launchIntent != null && launchIntent.getExtras() != null) {
          Bundle extras = launchIntent.getExtras();
          if (extras.getString("push") != null) {
            EventTracker.trackAppLaunch("push");
            Logger.log(TAG, "App launched Logged from [ push ] ");
            ApplicationContext.getInstance().markLaunched();
          } else if (extras.getString("deeplink", null) != null) {
            EventTracker.trackAppLaunch("deeplink");
            Logger.log(TAG, "App launched Logged from [ deeplink ] ");
            ApplicationContext.getInstance().markLaunched();
          }
        } else {
          EventTracker.trackAppLaunch("organic");
          Logger.log(TAG, "App launched Logged from [ organic ] ");
          ApplicationContext.getInstance().markLaunched();
        }
      }
    } catch (Exception e) {
      Logger.logError(TAG, "Exception while logging app launch "+e.toString(), e);
    }
  }

  public static Boolean getBooleanPreference(Context context, String key, Boolean defaultValue) {
    prefs = context.getSharedPreferences(AppConstants.PREFS_NAME,
        Context.MODE_PRIVATE);
    return prefs.getBoolean(key, defaultValue);
  }

  public static Integer getIntegerPreference(Context context, String key, Integer defaultValue) {
    prefs = context.getSharedPreferences(AppConstants.PREFS_NAME,
        Context.MODE_PRIVATE);
    return prefs.getInt(key, defaultValue);
  }

  public static long getLongPreference(Context context, String key, long defaultValue) {
    prefs = context.getSharedPreferences(AppConstants.PREFS_NAME,
        Context.MODE_PRIVATE);
    return prefs.getLong(key, defaultValue);
  }

  public static String getStringPreference(Context context, String key, String defaultValue) {
    prefs = context.getSharedPreferences(AppConstants.PREFS_NAME, Context.MODE_PRIVATE);

    return prefs.getString(key, defaultValue);
  }

  public static boolean setBooleanPreference(Context context, String key, Boolean value) {
    if (key != null && !key.equals("") && value != null) {
      prefs = context.getSharedPreferences(AppConstants.PREFS_NAME,
          Context.MODE_PRIVATE);
      SharedPreferences.Editor editor = prefs.edit();
      editor.putBoolean(key, value);
      editor.commit();
      return true;
    }
    return false;
  }

  public static boolean setIntegerPreference(Context context, String key, Integer value) {
    if (key != null && !key.equals("") && value != null) {
      prefs = context.getSharedPreferences(AppConstants.PREFS_NAME,
          Context.MODE_PRIVATE);
      SharedPreferences.Editor editor = prefs.edit();
      editor.putInt(key, value);
      editor.commit();
      return true;
    }

    return false;
  }

  public static boolean setLongPreference(Context context, String key, Long value) {
    if (key != null && !key.equals("") && value != null) {
      prefs = context.getSharedPreferences(AppConstants.PREFS_NAME,
          Context.MODE_PRIVATE);
      SharedPreferences.Editor editor = prefs.edit();
      editor.putLong(key, value);
      editor.commit();
      return true;
    }
    return false;
  }

  /**
   * Any exception is swallowed, so this never fails the caller, and failures are not reported.
   */
  public static void hideKeyboard(final View view, final Context context) {
    try {
      InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
      imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    } catch(Exception ignored) {
    }
  }


  /**
   * Method to check validity of an e-mail Id
   *
   * @param target
   * @return Boolean representing validity
   */
  public final static boolean isValidEmail(CharSequence target) {
    return android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches();
  }

  /**
   * Expects an address containing "@"; isValidContactEmail calls it only after isValidEmail has
   * accepted the address.
   */
  public final static boolean isDigitsOnlyLocalPart(String email) {
    return android.text.TextUtils.isDigitsOnly(email.substring(0, email.indexOf("@")));
  }

  public final static boolean isValidContactEmail(String source, String email, String name){
    boolean isValid = false;
    if(TextUtils.isEmpty(email) || TextUtils.isEmpty(name) || !isValidEmail(email) || isDigitsOnlyLocalPart(email)){
      return isValid;
    }
    if(email.contains("linkedin") ||
        email.contains("orkut") || email.contains("googlegroup") || email.contains("facebook") ||
        email.contains("reply.") || email.contains("support") || email.contains("info") || email.startsWith("cs@") || email.contains("service")
        || email.contains("job") || email.contains("team")  || email.contains("customer")|| email.contains("contact") || email.contains("sale")
        || email.contains("care") || email.contains("consult") || email.contains("expert") || email.contains("reserve") || email.contains("query")
        || email.contains("recruit")|| email.contains("insurance") || email.contains("career") || email.contains("feedback") || email.contains("donot")
        || email.contains("help") || email.contains("enquir") || email.contains("valid") || email.contains("complain") ){
      // Rejected addresses are only logged; the method still returns false.
      Logger.log(TAG, "contactEmail [ " + email + " ] ");
    }else{
      isValid = true;
    }
    return isValid;
  }

  public static String getUserId(Context context) {
    return getStringPreference(context, AppConstants.USER_ID, null);
  }

  /**
   * Method to return auth token of User
   */
  public static String getToken(Context context) {
    return getStringPreference(context, AppConstants.TOKEN, null);
  }

  /**
   * Builds one "?" per element for a SQL IN clause; a null or empty list gives null. With three
   * values, i=0 adds " ", and the loop then appends "?," three times to give " ?,?,?,". At i=3 the
   * trailing comma is dropped and a space is added, giving " ?,?,? ".
   */
  public static String buildPlaceholders(final List values) {
    if (values != null && !values.isEmpty()) {
      StringBuffer myStringBuffer = new StringBuffer();
      for (int i = 0; i <= values.size(); i++) {
        if (i == 0) {
          myStringBuffer.append(" ");
        }
        if (i == values.size()) {
          myStringBuffer.deleteCharAt(myStringBuffer.length() - 1);
          myStringBuffer.append(" ");
          break;
        }
        myStringBuffer.append("?,");
      }
      return myStringBuffer.toString();
    }
    return null;
  }

  /**
   * The input length is only the initial buffer capacity. getBytes uses the platform default
   * charset, not UTF8_CHARSET.
   */
  public static byte[] gzipCompress(String inputStr) throws IOException {
    ByteArrayOutputStream byteStream = new ByteArrayOutputStream(inputStr.length());
    GZIPOutputStream gzip = new GZIPOutputStream(byteStream);
    gzip.write(inputStr.getBytes());
    // Closing the gzip stream writes the trailer, so it must come before toByteArray or the output
    // is incomplete.
    gzip.close();
    byte[] compressed = byteStream.toByteArray();
    byteStream.close();
    return compressed;
  }

  public static String getUserType(Context context) {
    return getStringPreference(context, AppConstants.USERTYPE, null);
  }

  public static void sendDebugReport(String text) {
    // Empty text is never sent; the post runs on the AsyncTask's background thread.
    if (!StringUtils.isEmpty(text)) {
      new DebugReportTask(text).execute(new Void[0]);
    }
  }

  /**
   * Method to return app version
   */
  public static String getAppVersionName(Context context) {
    // Returns "1.0" if the package lookup throws.
    String version = "1.0";
    try {
      PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
      version = pInfo.versionName;
    } catch (PackageManager.NameNotFoundException e) {
      // do NOTHING
    }
    return version;
  }

  /**
   * Method to return app version code
   */
  public static int getAppVersionCode(Context context) {
    // Returns 0 if the package lookup throws.
    int version = 0;
    try {
      PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
      version = pInfo.versionCode;
    } catch (PackageManager.NameNotFoundException e) {
      Logger.logError(TAG, e.getMessage(), e);
    }
    return version;
  }

  public static String getDisplayVersion(Context context) {
    String version;
    try {
      PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
      version = pInfo.versionName;
      // The "S " prefix needs IS_STAGING to be true and DEV_ENV_URL to contain "staging"; with the
      // constants as shown, neither holds, so the plain versionName is returned.
      if (AppConstants.IS_STAGING && AppConstants.DEV_ENV_URL != null && AppConstants.DEV_ENV_URL.contains("staging")) {
        version = "S " + version;
      }
    } catch (PackageManager.NameNotFoundException e) {
      Logger.logError(TAG, e.getMessage(), e);
      // 1.0 + "" produces the string "1.0", the same fallback getAppVersionName uses.
      version = 1.0 + "";
    }
    return version;
  }

}
