/*
 * Checks on the splash screen whether the app must be updated, and then decides where the app goes
 * next. doInBackground posts the saved id, user type, app version name and device type to the
 * update endpoint and wraps the reply or any exception in a TaskResult. onPostExecute reads
 * result.isMandatory on the UI thread. If it is true, the mandatory-update screen replaces the
 * task. Otherwise a logged-in user is registered and routed by user type and profile flags, while
 * a logged-out user waits two seconds before NavigateRunnable opens the next screen.
 */
package com.calsalix.connect;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;

import com.calsalix.util.AppUtils;
import com.calsalix.util.Logger;
import com.calsalix.util.StringUtils;
import com.calsalix.util.TaskResult;
import com.calsalix.util.stream.HttpResponse;

import org.json.JSONObject;

class CheckUpdateTask
  extends AsyncTask
{
  CheckUpdateTask(SplashScreenActivity paramSplashScreenActivity) {
    activity = paramSplashScreenActivity;
  }

  /**
   * Both branches return a TaskResult, so onPostExecute always receives a value instead of the
   * task failing with an exception.
   */
  protected TaskResult checkForUpdate(String[] paramArrayOfString) {
    System.currentTimeMillis();
    TaskResult localTaskResult;

      try {
    	  JSONObject params = new JSONObject();
        String str1 = AppUtils.getStringPreference(activity.context, "id", null);
        String str2 = AppUtils.getStringPreference(activity.context, "user_type", null);
        // id and user_type are sent only as a pair; if either preference is missing or empty,
        // neither is sent.
        if ((!StringUtils.isEmpty(str1)) && (!StringUtils.isEmpty(str2))) {
        	params.put("id", str1);
        	params.put("user_type", str2);
        }
        params.put("appVersionName", AppUtils.getAppVersionName(ApplicationContext.getInstance()));
        params.put("deviceType", "android");

        HttpResponse localHttpResponse = ApplicationContext.getInstance().getImageStore().postJson("http://api.jobboard.example/rest/v1/device/checkforupdate", params.toString(),null);

        localTaskResult = new TaskResult(localHttpResponse.getJson());
        return localTaskResult;
      }
      catch (Exception localException)
      {
        localTaskResult = new TaskResult(localException);
        return localTaskResult;
    }
  }

  protected void handleUpdateCheckResult(TaskResult paramTaskResult)
  {
    super.onPostExecute(paramTaskResult);
    // bool stays false when there is no JSON, no "result" object, no "isMandatory" key, or a parse
    // error, so all those cases fall through to normal navigation.
    boolean bool = false;

    try
    {
      JSONObject localJSONObject1 = (JSONObject)paramTaskResult.getResult();
      Logger.debug(SplashScreenActivity.TAG, "result for mandatory update "
        + paramTaskResult);

      if (localJSONObject1 != null)
      {
        JSONObject localJSONObject2 = localJSONObject1.optJSONObject("result");
        if ((localJSONObject2 != null) && (localJSONObject2.has("isMandatory")))
        {
          bool = localJSONObject2.optBoolean("isMandatory");

          if (bool)
          {
            Intent localIntent = new Intent(
              ApplicationContext.getInstance(), MandatoryUpdateActivity.class);
            // FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TASK
            localIntent.setFlags(268468224);
            activity.startActivity(localIntent);
            // Returning here keeps the login routing below from starting a second screen.
            return;
          }
        }
      }
    }
    catch (Exception localException)
    {
      Logger.error(SplashScreenActivity.TAG, localException.getMessage(),
        localException);
    }
    if (!bool)
    {
      // is_login defaults to false, so a device with no saved flag takes the delayed path to the
      // next screen.
      if (AppUtils.getBooleanPreference(activity.context, "is_login", Boolean.valueOf(false)))
      {
        // The device is registered before any main screen is opened.
        new DeviceRegistrar().registerDevice(activity.context);
        if (AppUtils.getStringPreference(activity.context, "user_type", "")
          .equalsIgnoreCase("seeker")) {
          // Both flags default to true when missing. Seekers are routed in order: an incomplete
          // profile goes to the welcome screen, then an incomplete portfolio goes to the category
          // screen, and only otherwise to the main screen.
          if (!AppUtils.getBooleanPreference(activity.context, "isProfileCompleted", Boolean.valueOf(true)))
          {
            Intent localIntent = new Intent(activity.context, SeekerWelcomeActivity.class);
            localIntent.setFlags(268468224);
            activity.context.startActivity(localIntent);
            activity.finish();
          } else if (!AppUtils.getBooleanPreference(activity.context, "isPortfolioCompleted", Boolean.valueOf(true)))
          {
            Intent localIntent = new Intent(activity.context, SeekerCategoryActivity.class);
            localIntent.setFlags(268468224);
            activity.context.startActivity(localIntent);
            activity.finish();
          } else {
            Intent localIntent = new Intent(activity.context, SeekerMainActivity.class);
            localIntent.setFlags(268468224);
            activity.context.startActivity(localIntent);
            activity.finish();
          }
        }
        else if (AppUtils.getStringPreference(activity.context, "user_type", "")
          .equalsIgnoreCase("employer"))
        {
          Intent localIntent = new Intent(activity.context, EmployerMainActivity.class);
          localIntent.setFlags(268468224);
          activity.context.startActivity(localIntent);
          activity.finish();
        }
      }
      else {
        // onPostExecute runs on the UI thread, so this Handler posts to the main looper and the
        // splash screen stays up for 2000 ms.
        new Handler().postDelayed(new NavigateRunnable(this), 2000L);
      }
    }
  }

  @Override
  protected Object doInBackground(Object[] paramArrayOfObject)
  {
    // checkForUpdate never reads its argument; the request is built entirely from preferences and
    // app info.
    return checkForUpdate((String[])paramArrayOfObject);
  }

  @Override
  protected void onPostExecute(Object paramObject)
  {
    handleUpdateCheckResult((TaskResult)paramObject);
  }
  final SplashScreenActivity activity;
}
