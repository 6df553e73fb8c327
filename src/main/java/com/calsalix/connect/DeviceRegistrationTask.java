/*
 * Gathers a snapshot of the device at launch and sends it as a debug report. On the background
 * thread it hashes each Google account name, gets a GCM registration id, and adds the app version,
 * OS version, manufacturer, referrer, time zone and current time to one JSON object. The context
 * passed in is used for every lookup, and the task always returns null.
 */
package com.calsalix.connect;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.calsalix.util.AppUtils;
import com.calsalix.util.Logger;
import com.calsalix.util.Sha256Hasher;

import java.util.Calendar;
import java.util.TimeZone;

import org.json.JSONObject;

class DeviceRegistrationTask
  extends AsyncTask
{
	private Context context;
	DeviceRegistrationTask(SplashScreenActivity activity,Context context)
  {
	    this.context=context;
	    this.activity = activity;
  }

  /**
   * Everything runs inside a single try, so a failure at any step, such as GCM registration, logs
   * the error and skips the report entirely.
   */
  protected Void registerDevice(Void[] params)
  {
    try {

      JSONObject launchParams = new JSONObject();
      Account[] accounts = AccountManager.get(context)
        .getAccountsByType("com.google");
      int accountCount = accounts.length;
      // Keys are numbered in account order: two accounts give "mailId0" and "mailId1", each
      // holding a SHA-256 hash of the name rather than the name itself.
      int mailIndex = 0;
      for (int i = 0; i < accountCount; i++) {
        Account account = accounts[i];
        launchParams.put("mailId" + mailIndex, Sha256Hasher.hash(account.name));
        mailIndex++;
      }

      // GoogleCloudMessaging.register blocks on the network, which is why it runs in
      // doInBackground.
      String regId = GoogleCloudMessaging.getInstance(context).register(
        new String[] { "YOUR_GCM_SENDER_ID" });

      int versionCode = AppUtils.getAppVersionCode(context);
      String versionName = AppUtils.getAppVersionName(context);

      launchParams.put("regId", regId);
      launchParams.put("appVersion", versionCode);
      launchParams.put("appVersionName", versionName);
      launchParams.put("deviceVersion", Build.VERSION.SDK_INT);
      launchParams.put("deviceOS", Build.VERSION.RELEASE);
      launchParams.put("manufacturer", DeviceRegistrar.getDeviceName());
      launchParams.put("deviceType", "android");

      // When no referrer is stored the value is null, and org.json's put with null removes the key
      // instead of storing it.
      launchParams.put("referrer",
        AppUtils.getStringPreference(context, "referrer", null));
      launchParams.put("type", "splash");
      TimeZone timeZone = TimeZone.getDefault();
      Calendar calendar = Calendar.getInstance();
      // Combines the short name of the zone's standard time with its ID, for example "GMT+05:30
      // Timezon id :: Asia/Kolkata".
      launchParams.put("TimeZone", 
        timeZone.getDisplayName(false, TimeZone.SHORT) + " Timezon id :: " + 
        timeZone.getID());
      launchParams.put("Time", calendar.getTime());
      AppUtils.sendDebugReport("Debug param on app launch [ " + 
        launchParams.toString() + " ]");
    } catch (Exception e) {
      Logger.error(SplashScreenActivity.TAG, e.getMessage(),
        e);
    }
    return null;
  }

  @Override
  protected Object doInBackground(Object[] params)
  {
    return registerDevice((Void[])params);
  }
  final SplashScreenActivity activity;
}
