/*
 * Shows the app settings as a preference list loaded from R.layout.settings, with a toolbar
 * inserted above it. It adds click listeners for the terms, privacy policy and about entries, puts
 * the app version in a title, and attaches a change listener to the push notification checkbox.
 * The user id, token and user type are read from stored preferences in onCreate, and a result for
 * request code 0 reopens this screen as a new activity.
 */
package com.calsalix.connect;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.calsalix.analytics.EventTracker;
import com.calsalix.analytics.ScreenName;
import com.calsalix.util.AppUtils;
import com.calsalix.util.Logger;

public class SettingActivity  extends PreferenceActivity  {
	private static final String logTag = SettingActivity.class.getName();
	Context context;
	String userId, token, userType;
	
	@Override

	protected void onActivityResult(int requestCode, int resultCode, Intent result) {
	    super.onActivityResult(requestCode, resultCode, result);
	    // Only request code 0 is handled; any other code does nothing beyond the superclass call.
	    switch (requestCode) {
	    case 0:
	    	Intent settingIntent = new Intent(context, SettingActivity.class);
	    	startActivity(settingIntent);
	    break;
	    }
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
		    // PreferenceActivity has no action bar, so a toolbar is put above the list
		    LinearLayout root = (LinearLayout)findViewById(android.R.id.list).getParent().getParent().getParent();
		    Toolbar bar = (Toolbar) LayoutInflater.from(this).inflate(R.layout.settings_toolbar, root, false);
		    root.addView(bar, 0); // insert at top
		    bar.setNavigationOnClickListener(new SettingCloseClickListener(this));
		    
			context = this;
			addPreferencesFromResource(R.layout.settings);
			userId = AppUtils.getStringPreference(context, "id",null);
			token = AppUtils.getStringPreference(context,  "token", null) ;
			userType= AppUtils.getStringPreference(context,  "user_type", null);
			
			findPreference("tnc").setOnPreferenceClickListener(new SettingTncClickListener(this));
		findPreference("privacypolicy").setOnPreferenceClickListener(new SettingPrivacyClickListener(this));
		
		findPreference("aboutus").setOnPreferenceClickListener(
		(new SettingAboutClickListener(this)));
		
		Preference versionPreference = findPreference("version");
		String displayVersion = AppUtils.getDisplayVersion(context);
		// app_version is a format pattern filled with the display version from AppUtils.
		versionPreference.setTitle(String.format(getResources().getString(R.string.app_version),displayVersion));
		
		
		// Found through the preference manager and cast, so the sendnotification key must be a
		// checkbox preference in the settings resource.
		CheckBoxPreference sendnotification =(CheckBoxPreference)getPreferenceManager().findPreference("sendnotification");
		
		sendnotification.setOnPreferenceChangeListener(new SettingPushPreferenceListener(this));
		
		}catch (Exception e) {
			Logger.logError(logTag,e.getMessage(), e);
		}
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		EventTracker.trackScreen(ScreenName.Settings.name());
	}


}
