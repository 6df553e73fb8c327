/*
 * Shared base for the app's fragments: static helpers read the stored user id and token from
 * string preferences, giving null when unset, and openMainPage hands a server error to the shared
 * error handler. onCreateView keeps whatever view the support Fragment returns in rootView.
 */
package com.calsalix.connect;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calsalix.util.AppUtils;

public class BaseFragment extends Fragment {

    private View rootView;

    public BaseFragment() {
        super();
    }

    public static String getUserId(Context c) {
        return AppUtils.getStringPreference(c, "id", null);
    }

    public static String getToken(Context c) {
        return AppUtils.getStringPreference(c, "token", null);
    }

    /**
     * Shows the server error; its OK button restarts the app at the splash screen. On any
     * exception the call does nothing.
     */
    public void openMainPage(int code, String message, Context context) {
        try {
            AppUtils.handleServerError(code, message, context);
        } catch (Exception ex) {
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The support Fragment's default gives no view here, so subclasses that inflate their own
        // layout replace this value.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        return rootView;
    }
}
