/*
 * Handles the Play Store install referrer broadcast. Only intents with the INSTALL_REFERRER action
 * are processed: the referrer extra is URL-decoded as UTF-8 and handed to
 * AnalyticsTracker.trackScreenView, with a debug report sent at each stage.
 * MultiInstallTrackingReceiver also calls it directly with its own context and intent.
 */
package com.calsalix.analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.calsalix.util.AppUtils;
import com.calsalix.util.Logger;

import java.net.URLDecoder;

/**
 * Records the install referrer as a Google Analytics screen view carrying the campaign parameters
 * of the URL-decoded referrer.
 */
public class InstallReferrerReceiver extends BroadcastReceiver {

    private static final String TAG = InstallReferrerReceiver.class.getCanonicalName();
    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.debug(TAG, "In CalsalixTrackingReceiver .. ");
        if (null != intent) {

            // Any exception, such as a malformed percent escape that URLDecoder rejects, is logged
            // as a warning instead of leaving onReceive.
            try {
                if (intent.getAction() != null && intent.getAction().equals("com.android.vending.INSTALL_REFERRER")) {
                    String referrer = intent.getStringExtra( "referrer" );

                    AppUtils.sendDebugReport("In CalsalixTrackingReceiver Referrer found as [" + referrer + "]");

                    // A missing referrer extra stops after the debug report and nothing is
                    // tracked.
                    if (null != referrer) {
                        String decodedReferrer = URLDecoder.decode(referrer, "UTF-8");

                        AnalyticsTracker.getInstance().trackScreenView( decodedReferrer );

                        AppUtils.sendDebugReport("In CalsalixTrackingReceiver Successfully Logged Analytics [" + decodedReferrer + "]");

                        Logger.debug(TAG, "Campaign Tracked.. " +
                                "CalsalixTrackingReceiver.onReceive(Context, Intent)" +
                                "Raw referrer: " + referrer +
                                "Referrer: " + decodedReferrer);
                    }
                }
            } catch (Exception ex) {
                Logger.warn(TAG,ex.toString());
            }
        }

    }

}
