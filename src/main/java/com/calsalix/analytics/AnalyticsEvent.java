/*
 * Google Analytics event categories; AnalyticsTracker.trackEvent sends each constant's name() as
 * the category, so renaming a constant changes the reported value.
 */
package com.calsalix.analytics;

public enum AnalyticsEvent {

    AppLaunch,
    SignInAsEmployer,
    SignInAsFreelancer,
    SignIn,
    SignIn_Inprogress,
    SignIn_Success,
    SignIn_Failure,
    Signout,
    Category_seeker,
    Category_employer,
    Location_seeker,
    Location_employer,
    skills_seeker,
    skills_employer,
    menu_seeker,
    menu_employer,
    App,
    server_response_failure;
}
