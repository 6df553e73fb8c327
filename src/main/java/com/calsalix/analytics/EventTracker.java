/*
 * Static helpers that report user actions to analytics. Most tag a named Localytics event with a
 * small attribute map. Sign-in, sign-out, role choice, app launch and screen tracking also send a
 * Google Analytics hit through AnalyticsTracker. Many helpers return without tagging when their
 * key argument is null or empty, while others put the value into the map unchecked. Customer
 * identity is set on sign-in and cleared on logout, and syncCustomerIdentity can set it again on a
 * background task from the stored id and user type.
 */
package com.calsalix.analytics;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.calsalix.connect.ApplicationContext;
import com.calsalix.util.AppUtils;
import com.calsalix.util.Logger;
import com.calsalix.util.StringUtils;
import com.localytics.android.Localytics;

import java.util.HashMap;
import java.util.Map;

public class EventTracker {

    private static final String TAG = EventTracker.class.getName();

    public static void tagEmployerViewJobDetail(){
        Localytics.tagEvent("Employer - View Job Detail");
    }

    public static void tagSwitchUser(String action) {
        if(StringUtils.isEmpty(action))
            return;

        Map<String, String> attr = new HashMap<>();
        attr.put("action", action );
        Localytics.tagEvent("Switch User", attr);
    }

    /**
     * Both arguments must be non-empty or nothing is tagged.
     */
    public static void tagSendReferenceEmail( String userType,String relDistance){
        if(StringUtils.isEmpty( userType ) || StringUtils.isEmpty( relDistance ))
            return;

        Map<String, String> attr = new HashMap<>();
        attr.put("rel_distance", relDistance );
        attr.put("usertype", userType );
        Localytics.tagEvent("Send Reference Email Btn", attr);
    }

    /**
     * A null source or usertype is left out of the attributes rather than sent. The logout event
     * is tagged before the customer id is cleared, so the event still belongs to the user who
     * logged out.
     */
    public static void tagLoggedOut(String source, String label, String usertype) {
        Map<String, String> attr = new HashMap<>();

        if (usertype != null) {
            attr.put( "usertype",usertype );
        }

        if( source != null ){
            attr.put( "source",source );
        }

        Localytics.tagEvent("Logged out", attr);

        Localytics.setCustomerId(null);
        // An empty source is reported as a Google sign-out.
        if (StringUtils.isEmpty(source) || source.equals("google")) {
            AnalyticsTracker.getInstance().trackEvent(AnalyticsEvent.Signout, EventAction.Google, label);
        } else if (source.equals("facebook")) {
            AnalyticsTracker.getInstance().trackEvent(AnalyticsEvent.Signout, EventAction.Facebook, label);

        }
    }

    /**
     * Sets the Localytics identity before tagging, so the Registered (new account) or Logged In
     * event that follows belongs to "User" plus id. Only a google or facebook source adds a
     * SignIn_Success hit, labelled with the user type.
     */
    public static void tagSignIn(String id, String source, boolean newAccount, String usertype,String email) {
        Localytics.setCustomerId("User" + id );
        Localytics.setIdentifier("usertype",usertype);
        Map<String, String> attr = new HashMap<>();
        attr.put("source", source);
        attr.put("usertype", usertype );
        if (newAccount) {
            Localytics.tagEvent("Registered", attr);
        } else {
            Localytics.tagEvent("Logged In", attr);
        }
        if (!StringUtils.isEmpty(source) && source.equals("google")) {
            AnalyticsTracker.getInstance().trackEvent(AnalyticsEvent.SignIn_Success, EventAction.Google, usertype);
        } else if (source != null && source.equals("facebook")) {
            AnalyticsTracker.getInstance().trackEvent(AnalyticsEvent.SignIn_Success, EventAction.Facebook, usertype);
        }
    }

    /**
     * An empty status skips the event; detailPage is sent as "Yes" or "No".
     */
    public static void tagSeekerChatButton(String userJobStatus, boolean detailPage) {
        if(StringUtils.isEmpty( userJobStatus ))
            return;

        Map<String, String> attr = new HashMap<>();

        attr.put("userjob_status", userJobStatus );
        attr.put("is_detail_page", detailPage ? "Yes" : "No" );


        Localytics.tagEvent("Seeker - Chat Btn",attr);
    }

    public static void tagSeekerProfileIcon(){

        Localytics.tagEvent("Seeker - Profile Icon");
    }

    public static void tagSeekerRecommendationAction( String action){

        if(StringUtils.isEmpty( action ))
            return;


        Map<String, String> attr = new HashMap<>();
        attr.put("action", action );
        Localytics.tagEvent("Seeker - Recommendation Action", attr);


    }

    public static void tagSignUpFailure(String source, String usertype) {

        if(StringUtils.isEmpty( usertype ) || StringUtils.isEmpty( source ) )
            return;

        Map<String, String> attr = new HashMap<>();
        attr.put("usertype", usertype );
        attr.put("source", source );
        Localytics.tagEvent("SignUp Failure", attr);
    }



    public static void tagEmployerChatButton(String userJobStatus, boolean detailPage) {
        if(StringUtils.isEmpty( userJobStatus ))
            return;

        Map<String, String> attr = new HashMap<>();

        attr.put("userjob_status", userJobStatus );
        attr.put("is_detail_page", detailPage ? "Yes" : "No" );
        Localytics.tagEvent("Employer - Chat Btn",attr);

    }

    /**
     * Starts CustomerIdSyncTask, which does its Localytics reads and writes off the calling
     * thread.
     */
    public static void syncCustomerIdentity() {

        new CustomerIdSyncTask().execute(new Void[0]);

    }

    public static void tagSeekerJobInNetworkAction(String action) {

        if(StringUtils.isEmpty( action ))
            return;

        Map<String, String> attr = new HashMap<>();
        attr.put("action", action );

        Localytics.tagEvent("Seeker - Job In Network Action", attr);
    }


    /**
     * A null notification name is sent as "NA"; usertype is read from stored preferences at the
     * moment of tagging.
     */
    public static void tagPushReceived(String notifyName,boolean isCrossContext){
        Map<String, String> attr = new HashMap<>();
        String pushevent = notifyName == null ? "NA" : notifyName ;

    	  attr.put( "pushevent", pushevent);
        attr.put( "usertype" ,currentUserType());
        attr.put( "is_cross_context" ,isCrossContext ? "Yes" : "No");


        Localytics.tagEvent("Push Received", attr);
    }


    /**
     * No empty check here: a null status goes into the attribute map as is.
     */
    public static void tagEmployerViewSeekerDetail(String jobStatus) {

        Map<String, String> attr = new HashMap<>();
        attr.put( "userjob_status", jobStatus);
        Localytics.tagEvent("Employer - View Seeker Detail", attr);
    }



    public static void tagDeeplinkReceived(String notifyName,boolean isCrossContext){
        Map<String, String> attr = new HashMap<>();

        String deeplinkevent = notifyName == null ? "NA" : notifyName ;
        attr.put( "deeplinkevent",deeplinkevent );
        attr.put( "usertype" ,currentUserType());
        attr.put( "is_cross_context" ,isCrossContext ? "Yes" : "No");


        Localytics.tagEvent("Deeplink Received", attr);
    }

    /**
     * The action is not checked, so a null is placed in the map as is.
     */
    public static void tagEmployerSeekerAction(String action) {
        Map<String, String> attr = new HashMap<>();

        attr.put( "action",action );
        Localytics.tagEvent("Employer - Seeker Action", attr);
    }

    /**
     * Package-private so CustomerIdSyncTask can read the stored type, and the id through
     * currentUserId.
     */
    static String currentUserType(){
        return AppUtils.getUserType(ApplicationContext.getAppContext());
    }


    public static void tagSeekerViewJobDetail(String jobStatus) {

        Map<String, String> attr = new HashMap<>();

        attr.put( "userjob_status", jobStatus );

        Localytics.tagEvent("Seeker - View Job Detail",attr);

    }


    static String currentUserId(){
        return AppUtils.getUserId(ApplicationContext.getAppContext());
    }


    public static void tagEmployerJobAction(String action) {

        if(StringUtils.isEmpty( action ))
            return;

        Map<String, String> attr = new HashMap<>();
        attr.put( "action",action );

        Localytics.tagEvent("Employer - Job Action", attr);
    }

    public static void tagSeekerClickToCall(String userJobStatus){

        if(StringUtils.isEmpty( userJobStatus ))
            return;

        Map<String, String> attr = new HashMap<>();
        attr.put( "userjob_status", userJobStatus );
                    Localytics.tagEvent("Seeker - Click To Call",attr);


    }

    /**
     * Tagged only when the status is non-empty; CallClickListener calls this before opening the
     * dialer.
     */
    public static void tagEmployerClickToCall(String userJobStatus) {

        if(StringUtils.isEmpty( userJobStatus ))
            return;

        Map<String, String> attr = new HashMap<>();
        attr.put( "userjob_status", userJobStatus );
        Localytics.tagEvent("Employer - Click To Call",attr);
    }

    public static void tagGettingStartedButton(String usertype) {

        if(StringUtils.isEmpty( usertype ))
            return;

        Map<String, String> attr = new HashMap<>();

        attr.put( "usertype",usertype );

        Localytics.tagEvent("Getting Started Btn",attr);
    }

    /**
     * Unlike the employer version, a null or empty action is still tagged.
     */
    public static void tagSeekerJobAction(String action) {

        Map<String, String> attr = new HashMap<>();

        attr.put( "action",action );

        Localytics.tagEvent("Seeker - Job Action",attr);
    }

    public static void tagWelcomeButton(String usertype) {

        if(StringUtils.isEmpty( usertype ))
            return;

        Map<String, String> attr = new HashMap<>();
        attr.put( "usertype",usertype );

        Localytics.tagEvent("Welcome Btn", attr);

    }


    /**
     * Only the two known button names are tagged; any other non-empty name is dropped. Each known
     * name also sends a Google Analytics Click event: the work button maps to SignInAsFreelancer
     * and the hire button to SignInAsEmployer, both labelled "NA".
     */
    public static void tagChooseRoleButton( String name) {

        if(StringUtils.isEmpty( name ))
            return;
        
        if(!("Choose As Work Btn".equals( name ) || "Choose As Hire Btn".equals( name )))
            return;

        Localytics.tagEvent(name);

        if(name.equals( "Choose As Work Btn" )){
            AnalyticsTracker.getInstance().trackEvent( AnalyticsEvent.SignInAsFreelancer,EventAction.Click,ClickStatus.NA.name() );
        }else if( name.equals( "Choose As Hire Btn" ) ){
            AnalyticsTracker.getInstance().trackEvent( AnalyticsEvent.SignInAsEmployer,EventAction.Click,ClickStatus.NA.name() );
        }
    }


    /**
     * The status is not checked before tagging.
     */
    public static void tagContactsSync(String status) {

        Map<String, String> attr = new HashMap<>();
        attr.put( "status",status );

        Localytics.tagEvent("Contacts Sync", attr);

    }


    /**
     * A null source becomes "organic" and serves as both the Google Analytics label and the
     * Localytics source attribute. An empty source is kept as is: Localytics gets "", while
     * trackEvent turns it into the label "NA".
     */
    public static void trackAppLaunch(String source) {

        if(source == null )
            source = "organic";

        // Analytics log.
        AnalyticsTracker.getInstance().trackEvent( AnalyticsEvent.AppLaunch, EventAction.Open,source );

        Map<String, String> map = new HashMap<>();
        map.put( "source",source );
        // Localytics event.
        Localytics.tagEvent("AppLaunch",map);

    }

    /**
     * Empty names are logged as a warning and skipped. Otherwise it opens a Localytics session,
     * tags the screen and uploads at once. It then sets the name on the shared Google Analytics
     * tracker and sends a screen view, and the name stays on that tracker for later hits until
     * another screen is tracked. There is no try block, so an exception from either library
     * reaches the caller.
     */
    public static void trackScreen(String name) {
        if(StringUtils.isEmpty( name )){
            Logger.warn(TAG,"Screen name cannot be empty to tag ... ");
            return;
        }
        Localytics.openSession();
        Localytics.tagScreen(name);
        Localytics.upload();
        Tracker googleAnalyticsTracker =
                AnalyticsTracker.getInstance().getTracker( TrackerId.APP_TRACKER);
        googleAnalyticsTracker.setScreenName( name );
        googleAnalyticsTracker.send(new HitBuilders.ScreenViewBuilder().build());


    }

}
