package com.calsalix.connect;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

/**
 * Retry button of the connection error dialog: with a network the splash or login screen goes on,
 * without one the dialog is shown again.
 */
class LoginRedirectListener implements View.OnClickListener {

    final BaseActivity baseActivity;
    final Dialog dialog;
    final Activity activity;
    final Context context;

    LoginRedirectListener(BaseActivity a, Dialog d, Activity app, Context c) {
        baseActivity = a;
        dialog = d;
        activity = app;
        context = c;
    }

    @Override
    public void onClick(View v) {
        // Dismissed first so the dialog does not outlive an activity finished below.
        dialog.dismiss();
        if (baseActivity.isNetworkAvailable()) {
            // Only the splash and login screens are handled; from any other activity the dialog
            // just closes.
            if (activity instanceof SplashScreenActivity) {
                ((SplashScreenActivity) activity).openHome();
            } else if (activity instanceof LoginActivity) {
                Intent i = new Intent(context, LoginActivity.class);
                baseActivity.startActivity(i);
                baseActivity.finish();
            }

        } else {
            baseActivity.showConnectionError(activity, context);
        }

    }

}
