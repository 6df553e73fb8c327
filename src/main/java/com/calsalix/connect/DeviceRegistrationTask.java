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
	DeviceRegistrationTask(SplashScreenActivity paramSplashScreenActivity,Context context)
  {
	    this.context=context;
	    activity = paramSplashScreenActivity;
  }

  protected Void registerDevice(Void[] paramArrayOfVoid)
  {
    try {

      JSONObject localJSONObject = new JSONObject();
      Account[] arrayOfAccount = AccountManager.get(context)
        .getAccountsByType("com.google");
      int j = arrayOfAccount.length;
      int k = 0;
      for (int m = 0; m < j; m++) {
        Account localAccount = arrayOfAccount[m];
        localJSONObject.put("mailId" + k, Sha256Hasher.hash(localAccount.name));
        k++;
      }

      String str1 = GoogleCloudMessaging.getInstance(context).register(
        new String[] { "YOUR_GCM_SENDER_ID" });

      int i = AppUtils.getAppVersionCode(context);
      String str2 = AppUtils.getAppVersionName(context);

      localJSONObject.put("regId", str1);
      localJSONObject.put("appVersion", i);
      localJSONObject.put("appVersionName", str2);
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
