/*
 * Performs the whole logout inside onCreate. It starts NotificationStatusTask with the stored id,
 * token, user type and false, then reads the user type and sign-in source before clearPreferences
 * wipes them. It then tags the logout for analytics, logs out of the Branch referral library and
 * restarts at the splash screen in a fresh task. Any failure is logged.
 */
package com.calsalix.connect;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.calsalix.analytics.EventTracker;
import com.calsalix.util.AppUtils;
import com.calsalix.util.Logger;

/**
 * Clears the stored user data and returns to the splash screen.
 */
public class LogoutActivity extends BaseActivity {
    private static final String TAG = LogoutActivity.class.getName();
    private Context context;

    @Override
    @SuppressLint("InlinedApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            context = this;
            NotificationStatusTask notificationStatusTask = new NotificationStatusTask(
                    new DeviceRegistrar(),
                    AppUtils.getStringPreference(context, "id", null),
                    AppUtils.getStringPreference(context, "token", null),
                    AppUtils.getStringPreference(context, "user_type", null),
                    false);
            notificationStatusTask.execute();

            String type = AppUtils.getStringPreference(context, "user_type", null);
            String service = AppUtils.getStringPreference(context, "source", null);
            //delete session

            AppUtils.clearPreferences(context);
            // The label is the user type alone, or "T--Caller" when an activity started this one
            // for a result. For example, type T and caller com.x.Y give "T--com.x.Y".
            String callingLogout = getCallingActivity() != null ? (getCallingActivity().getClassName() != null ? (type + "--" + getCallingActivity().getClassName()) : type) : type;
            EventTracker.tagLoggedOut(service, callingLogout, type);

            if (service != null && service.equals("facebook")) {
            }


            try {
                // Kept in its own try so that a failure here still lets the splash screen start.
                io.branch.referral.Branch.getInstance().logout();
            } catch (Exception e) {
                Logger.error(TAG, e.getMessage(), e);
            }
            Intent intent = new Intent(context, SplashScreenActivity.class);
            // Clearing the task removes the logged-in screens, so back cannot return to them.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);

        } catch (Exception e) {
            Logger.error(TAG, e.getMessage(), e);
        }
    }
}
