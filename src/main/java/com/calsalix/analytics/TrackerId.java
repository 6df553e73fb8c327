/*
 * Keys AnalyticsTracker's tracker map; getTracker creates a tracker only for APP_TRACKER.
 */
package com.calsalix.analytics;

public enum TrackerId{
    APP_TRACKER,
}
