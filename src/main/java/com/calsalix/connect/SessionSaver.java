package com.calsalix.connect;

import android.content.Context;

import org.json.JSONObject;

import com.calsalix.util.AppUtils;
import com.calsalix.util.Logger;

public class SessionSaver {
    private static final String TAG = SessionSaver.class.getName();

    /**
     * Stores the login flag, id and token from a login reply.
     */
    public static void saveLoginSession(Context context, JSONObject jSONObject) {
        try {
            // A missing "id" or "token" makes getString throw, so nothing is saved and the failure
            // is only logged.
            String string = jSONObject.getString("id");
            String string2 = jSONObject.getString("token");
            if (string != null && string2 != null) {
                AppUtils.setBooleanPreference(context, "is_login", Boolean.valueOf(true));
                AppUtils.setStringPreference(context, "id", string);
                AppUtils.setStringPreference(context, "token", string2);
            }
        } catch (Exception e) {
            Logger.error(TAG, e.getMessage(), e);
        }
    }
}
