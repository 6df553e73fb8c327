/*
 * Routes the app after Branch finishes reading a referral link. The "dp" value from the referring
 * parameters is passed to DeeplinkResolver, and the splash screen opens instead when there are no
 * parameters or no intent comes back. Every path tags the launched intent with "deeplink" = "true"
 * and finishes the parsing activity, then a debug report is sent with the parameters and the
 * error.
 */
package com.calsalix.connect;

import android.content.Intent;
import android.os.Bundle;

import org.json.JSONObject;

import io.branch.referral.Branch.BranchReferralInitListener;
import io.branch.referral.BranchError;

import com.calsalix.deeplink.DeeplinkResolver;
import com.calsalix.util.AppUtils;
import com.calsalix.util.Logger;

class DeepLinkCallback implements BranchReferralInitListener {
    final ParseDeepLinkActivity activity;

    DeepLinkCallback(ParseDeepLinkActivity activity) {
        this.activity = activity;
    }

    public void onInitFinished(JSONObject referringParams, BranchError error) {
        Logger.debug(ParseDeepLinkActivity.TAG, "referringParams [ " + referringParams + " ] Error [ " + error + " ]");
        Bundle bundle;
        // Null parameters skip resolution entirely and go to the splash screen.
        if (referringParams == null || referringParams.optString("dp") == null) {
            Intent intent = new Intent(ApplicationContext.getAppContext(), SplashScreenActivity.class);
            bundle = new Bundle();
            bundle.putString("deeplink", "true");
            intent.putExtras(bundle);
            this.activity.startActivity(intent);
            this.activity.finish();
        } else {
            Intent resolveIntent = DeeplinkResolver.resolveIntent(referringParams.optString("dp"));
            // A null intent from the resolver falls back to the splash screen, just like the
            // branch above.
            if (resolveIntent != null) {
                bundle = new Bundle();
                bundle.putString("deeplink", "true");
                resolveIntent.putExtras(bundle);
                this.activity.startActivity(resolveIntent);
                this.activity.finish();
            } else {
                resolveIntent = new Intent(ApplicationContext.getAppContext(), SplashScreenActivity.class);
                bundle = new Bundle();
                bundle.putString("deeplink", "true");
                resolveIntent.putExtras(bundle);
                this.activity.startActivity(resolveIntent);
                this.activity.finish();
            }
        }
        // Runs after either branch, so the report is sent even though the activity has already
        // been asked to finish.
        AppUtils.sendDebugReport("In Branch IO Referring Params [ " + referringParams + " ] Error [ " + error + " ] ");
    }
}
