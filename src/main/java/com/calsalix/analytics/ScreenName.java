/*
 * Screen names, grouped as shared screens, then seeker screens, then employer screens. None of the
 * shown tracking methods takes this type directly; EventTracker.trackScreen accepts a plain
 * String.
 */
package com.calsalix.analytics;

public enum ScreenName{
    Splash, 
    Wizard, 
    MandatoryUpdate, 
    ContactUs, 
    TermsAndCondition, 
    PrivacyPolicy, 
    Settings, 
    SeekerWizard, 
    SeekerLogin,
    SeekerWelcome,
    SeekerShowProfile,
    SeekerCreateProfile,
    SeekerEditProfile,
    SeekerInbox,
    SeekerMyJobs,
    SeekerJobInNetwork,
    SeekerCreatePortfolioFirstStep,
    SeekerCreatePortfolioLastStep,
    SeekerEditPortfolioLastStep,
    SeekerJobDetail,
    SeekerChat,
    SeekerUserRecommendation,
    EmployerWizard,
    EmployerLogin,
    EmployerWelcome,
    EmployerInbox,
    EmployerCreateProfile,
    EmployerInboxJobDetail,
    EmployerJobCreateFirstStep,
    EmployerJobCreateLastStep,
    EmployerSeekerDetail,
    EmployerChat
}
