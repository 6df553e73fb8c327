/*
 * Saves the login session from a server reply: once both id and token are read, it sets the
 * is_login flag and stores the id and token as string preferences.
 */
package com.calsalix.connect;

import android.content.Context;

import org.json.JSONObject;

import com.calsalix.util.AppUtils;
import com.calsalix.util.Logger;

public class SessionSaver {
    private static final String TAG = SessionSaver.class.getName();

    public static void saveLoginSession(Context context, JSONObject reply) {
        // A null reply or a missing id or token key throws before any write, and that error is
        // caught and logged, so no preference changes.
        try {
            String id = reply.getString("id");
            String token = reply.getString("token");
            if (id != null && token != null) {
                AppUtils.setBooleanPreference(context, "is_login", true);
                AppUtils.setStringPreference(context, "id", id);
                AppUtils.setStringPreference(context, "token", token);
            }
        } catch (Exception e) {
            Logger.error(TAG, e.getMessage(), e);
        }
    }
}
