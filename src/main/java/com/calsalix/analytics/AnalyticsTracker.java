/*
 * Wraps Google Analytics in a lazily created singleton that owns one shared app tracker and sends
 * event, campaign screen view and exception hits through it. Each send method gets the tracker
 * through getTracker and copies the stored user id into the tracker's &uid field when one exists.
 * It then adds the same custom fields (user type, id, timestamp, device name, app version name and
 * code) and sends the hit. Exceptions raised while building or sending inside those methods are
 * caught and dropped, so callers never see an analytics failure.
 */
package com.calsalix.analytics;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.calsalix.connect.ApplicationContext;
import com.calsalix.connect.DeviceRegistrar;
import com.calsalix.util.AppUtils;
import com.calsalix.util.stream.StreamUtils;

import java.net.UnknownHostException;
import java.util.HashMap;

public class AnalyticsTracker {

    private static final String TAG = AnalyticsTracker.class.getName();


    public static int sessionCount = 0;


    private static AnalyticsTracker instance;
    /**
     * Static, yet assigned in the private constructor, so it is only ready once getInstance has
     * built the singleton.
     */
    private static GoogleAnalytics analytics;

    /**
     * Cache of created trackers, filled by getTracker on first request.
     */
    HashMap<TrackerId, Tracker> trackers = new HashMap<>();

    private AnalyticsTracker() {
        analytics = GoogleAnalytics.getInstance( ApplicationContext.getAppContext() );
        analytics.setLocalDispatchPeriod( 15 * 60 ); // 15 minutes
    }

    /**
     * Builds the singleton on the first call and returns that same object on every later call.
     */
    public static AnalyticsTracker getInstance() {

        if (instance == null) {
            instance = new AnalyticsTracker();
        }

        return instance;
    }

    /**
     * Rejects null throwables and host lookup failures, whether the UnknownHostException is the
     * throwable itself or its direct cause; a deeper cause is not checked, so that chain is still
     * reported.
     */
    private boolean isReportable(Throwable ex) {
        return (ex != null && !(ex instanceof UnknownHostException)
                && !(ex.getCause() instanceof UnknownHostException));
    }

    private Tracker createTracker(String trackId) {
        Tracker t = analytics.newTracker( trackId );
        // The timeout is in seconds: 300 means a new session starts after five idle minutes.
        t.setSessionTimeout( 300L );
        t.enableAutoActivityTracking(true);
        t.enableExceptionReporting(true);
        return t;
    }

    /**
     * Synchronized so the map check and put act as one step. Only APP_TRACKER is built on demand;
     * any other id not already cached returns null.
     */
    public synchronized Tracker getTracker(TrackerId trackerId) {

        if (!trackers.containsKey( trackerId ) && trackerId == TrackerId.APP_TRACKER) {

            Tracker track = createTracker( "UA-00000000-0");

            trackers.put( trackerId, track );

        }// end of if

        return trackers.get( trackerId );

    }

    /**
     * Sends one event with the event name as category, the action name as action, the attribute as
     * label and a value of 1. For example, (AppLaunch, Open, null) is sent with the label "NA". A
     * null event or action sends nothing.
     */
    public void trackEvent(AnalyticsEvent analyticsEvent, EventAction action, String attribute) {

        try {

            ApplicationContext ctx = ApplicationContext.getInstance();

            if (analyticsEvent == null || action == null)
                return;

            if (attribute == null || attribute.isEmpty())
                attribute = "NA";

            Tracker tracker = getTracker( TrackerId.APP_TRACKER );

            String uId = AppUtils.getStringPreference(ctx, "id",null);

            // Setting &uid on the shared tracker applies to every later hit it sends; with no
            // stored id, any earlier value stays.
            if(uId != null){
                tracker.set("&uid", uId);
            }

            HitBuilders.EventBuilder event = new HitBuilders.EventBuilder( analyticsEvent.name(), action.name() );
            event.setLabel( attribute );
            event.set( "userType",
                    AppUtils.getStringPreference(ctx, "user_type", "NA") );
            event.set( "subId",
                    AppUtils.getStringPreference(ctx, "id", "NA") );
            event.set( "timestamp", "" + System.currentTimeMillis() );
            event.set( "deviceName", DeviceRegistrar.getDeviceName() );
            event.set( "appVersionName", AppUtils.getAppVersionName(ctx) );
            event.set( "appVersion", "" + AppUtils.getAppVersionCode(ctx) );
            event.setValue( 1L );
            tracker.send( event.build() );


        } catch (Exception e) {
            return;
        }

    }



    /**
     * A null URL sends nothing; otherwise the campaign fields of the screen view are parsed from
     * the URL.
     */
    public void trackScreenView(String campaignUrl) {

        if (null == campaignUrl)
            return;
        try {
            Tracker tracker = getTracker( TrackerId.APP_TRACKER );
            tracker.send( new HitBuilders.ScreenViewBuilder().setCampaignParamsFromUrl( campaignUrl ).build() );
        } catch (Exception ex) {
            // Unable to record the hit; no exception report is sent.
            return;
        }
    }

    /**
     * Sends a fatal exception hit whose description is uniqueId; label must be non-null but is not
     * added to the hit.
     */
    public void trackNamedEvent(String label, String uniqueId) {
        if (null == label || null == uniqueId)
            return;
        try {
            ApplicationContext ctx = ApplicationContext.getInstance();
            Tracker tracker = getTracker( TrackerId.APP_TRACKER );

            String uId = AppUtils.getStringPreference(ctx, "id",null);
            if(uId != null){
                tracker.set("&uid", uId);
            }

            HitBuilders.ExceptionBuilder eventBuilder =
                    new HitBuilders.ExceptionBuilder();

            eventBuilder.set("userType",
                    AppUtils.getStringPreference(ctx, "user_type", "NA") );
            eventBuilder.set( "subId",
                    AppUtils.getStringPreference(ctx, "id", "NA") );
            eventBuilder.set( "timestamp", "" + System.currentTimeMillis() );
            eventBuilder.set( "deviceName", DeviceRegistrar.getDeviceName() );
            eventBuilder.set( "appVersionName", AppUtils.getAppVersionName(ctx) );
            eventBuilder.set( "appVersion", "" + AppUtils.getAppVersionCode(ctx) );

            tracker.send( eventBuilder.setDescription( uniqueId ).setFatal( true ).build() );

        } catch (Exception e) {
        }
    }


    /**
     * Builds a text report from desc and the throwable with StreamUtils.buildErrorReport and sends
     * it as a fatal exception hit; null arguments and unreportable throwables are skipped.
     */
    public void trackException(String desc, Throwable e) {
        try {
            if (null == desc || null == e)
                return;
            if (!isReportable( e ))
                return;
            Context ctx = ApplicationContext.getAppContext();
            Tracker tracker = getTracker(TrackerId.APP_TRACKER);

            String uId = AppUtils.getStringPreference(ctx, "id",null);
            if(uId != null){
                tracker.set("&uid", uId);
            }

            String problem = StreamUtils.buildErrorReport( desc, e );
            HitBuilders.ExceptionBuilder eventBuilder = new HitBuilders.ExceptionBuilder();
            eventBuilder.set("userType",
                    AppUtils.getStringPreference(ctx, "user_type", "NA") );
            eventBuilder.set( "subId",
                    AppUtils.getStringPreference(ctx, "id", "NA") );
            eventBuilder.set( "timestamp", "" + System.currentTimeMillis() );
            eventBuilder.set( "deviceName", DeviceRegistrar.getDeviceName() );
            eventBuilder.set( "appVersionName", AppUtils.getAppVersionName(ctx) );
            eventBuilder.set("appVersion", "" + AppUtils.getAppVersionCode(ctx));

            tracker.send( eventBuilder.setDescription( problem ).setFatal( true ).build() );

        } catch (Exception ex) {
            return;
        }

    }

}
