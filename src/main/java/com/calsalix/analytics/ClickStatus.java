/*
 * Click-state labels; EventTracker sends NA.name() as a Google Analytics event label.
 */
package com.calsalix.analytics;

public enum ClickStatus{
    Clicked,
    NA,
}
