/*
 * Fans one install referrer broadcast out to several receivers. It first stores any non-blank
 * referrer extra in preferences. It then passes the same context and intent in turn to the Google
 * Analytics CampaignTrackingReceiver, InstallReferrerReceiver, the Branch InstallListener and the
 * Localytics ReferralReceiver. Each hand-off has its own try block, so a failure in one is logged
 * and the next still runs. A null intent skips the preference step but is still passed to every
 * receiver.
 */
package com.calsalix.analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import io.branch.referral.InstallListener;

import com.google.android.gms.analytics.CampaignTrackingReceiver;
import com.calsalix.util.AppUtils;
import com.calsalix.util.Logger;
import com.calsalix.util.StringUtils;
import com.localytics.android.ReferralReceiver;

public class MultiInstallTrackingReceiver extends BroadcastReceiver {

    private static final String TAG = MultiInstallTrackingReceiver.class.getCanonicalName();

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.debug(TAG, "In MultiInstallTrackingReceiver .. ");
        if (null != intent) {
            String referrer = intent.getStringExtra( "referrer" );

            // Trimming also rejects a referrer made only of whitespace, so the stored preference
            // keeps its earlier value.
            if( !StringUtils.isEmpty( referrer ) && !StringUtils.isEmpty( referrer.trim() ) ){
                AppUtils.setStringPreference( context,"referrer",referrer );
            }
            // The debug report is sent even when the referrer is missing or blank.
            AppUtils.sendDebugReport("MultiInstallTrackingReceiver referrer got as [ "+referrer+" ]");
        }


        Logger.debug(TAG, "Calling CampaignTrackingReceiver  ...... ");


        // The four calls run in this fixed order, and each receiver sees the intent after the
        // referrer has already been saved.
        try {

            // Receivers are constructed here and called directly, so each gets exactly this
            // context and intent.
            new CampaignTrackingReceiver().onReceive( context,intent );

            Logger.debug(TAG, "Data sent to CampaignTrackingReceiver  ...... ");

            AppUtils.sendDebugReport("Data sent to CampaignTrackingReceiver");

        } catch (Exception e) {
            Logger.error(TAG,"Exception while sending data to CampaignTrackingReceiver ",e);
        }

        Logger.debug(TAG, "Calling Calsalix Tracking Receiver  ...... ");


        try {

                    new InstallReferrerReceiver().onReceive( context,intent );

                    Logger.debug(TAG, "Data sent to Calsalix Tracking Receiver  ...... ");

                    AppUtils.sendDebugReport("Data sent to CalsalixTrackingReceiver");

        } catch (Exception e) {
            Logger.error(TAG,"Exception while sending data to Calsalix Tracking Receiver ",e);
        }


        Logger.debug(TAG, "Calling BranchIO InstallListener Receiver  ...... ");


        try {

            new InstallListener().onReceive( context,intent );

            Logger.debug(TAG, "Data sent to BranchIO InstallListener Receiver  ...... ");

            AppUtils.sendDebugReport("Data sent to InstallListener");

        } catch (Exception e) {
            Logger.error(TAG,"Exception while sending data to BranchIO InstallListener Receiver ",e);
        }

        Logger.debug(TAG, "Calling ReferralReceiver for localytics Receiver  ...... ");


        try {

            new ReferralReceiver().onReceive( context,intent );

            Logger.debug(TAG, "Data sent to ReferralReceiver for localytics Receiver  ...... ");

            AppUtils.sendDebugReport("Data sent to ReferralReceiver");

        } catch (Exception e) {
            Logger.error(TAG,"Exception while sending data to ReferralReceiver for localytics Receiver ",e);
        }

    }

}
