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

  protected Void registerDevice(Void[] paramArrayOfVoid)
  {
    try {

      JSONObject localJSONObject = new JSONObject();
      Account[] accounts = AccountManager.get(context)
        .getAccountsByType("com.google");
      int accountCount = accounts.length;
      int mailIndex = 0;
      for (int i = 0; i < accountCount; i++) {
        Account localAccount = accounts[i];
        localJSONObject.put("mailId" + mailIndex, Sha256Hasher.hash(localAccount.name));
        mailIndex++;
      }

      String regId = GoogleCloudMessaging.getInstance(context).register(
        new String[] { "YOUR_GCM_SENDER_ID" });

      int versionCode = AppUtils.getAppVersionCode(context);
      String versionName = AppUtils.getAppVersionName(context);

      localJSONObject.put("regId", regId);
      localJSONObject.put("appVersion", versionCode);
      localJSONObject.put("appVersionName", versionName);
      localJSONObject.put("deviceVersion", Build.VERSION.SDK_INT);
      localJSONObject.put("deviceOS", Build.VERSION.RELEASE);
      localJSONObject.put("manufacturer", DeviceRegistrar.getDeviceName());
      localJSONObject.put("deviceType", "android");

      localJSONObject.put("referrer",
        AppUtils.getStringPreference(context, "referrer", null));
      localJSONObject.put("type", "splash");
      TimeZone localTimeZone = TimeZone.getDefault();
      Calendar localCalendar = Calendar.getInstance();
      localJSONObject.put("TimeZone", 
        localTimeZone.getDisplayName(false, 0) + " Timezon id :: " + 
        localTimeZone.getID());
      localJSONObject.put("Time", localCalendar.getTime());
      AppUtils.sendDebugReport("Debug param on app launch [ " + 
        localJSONObject.toString() + " ]");
    } catch (Exception localException) {
      Logger.error(SplashScreenActivity.TAG, localException.getMessage(),
        localException);
    }
    return null;
  }

  @Override
  protected Object doInBackground(Object[] paramArrayOfObject)
  {
    return registerDevice((Void[])paramArrayOfObject);
  }
  final SplashScreenActivity activity;
}
