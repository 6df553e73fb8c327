/*
 * Shows the about screen: onCreate sets the layout, colors the action bar and turns on its up
 * arrow, fills the version label, attaches one click listener each to the privacy, terms and
 * contact links, and sets the screen title.
 */
package com.calsalix.connect;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.TextView;

import com.calsalix.util.AppUtils;

public class AboutUsActivity extends BaseActivity{

	/**
	 * Each link listener is built with this activity at field initialization, before onCreate
	 * runs.
	 */
	private View.OnClickListener privacyClickListener = new AboutUsPrivacyListener(this);
	
	private View.OnClickListener tncClickListener = new AboutUsTncClickListener(this);
	
	private View.OnClickListener contactUsClickListener = new ContactUsClickListener(this);
    Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aboutus);

        context = this;

        ActionBar actionBar = this.getSupportActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#43A4B5")));
        actionBar.setDisplayHomeAsUpEnabled(true);

        String version = AppUtils.getDisplayVersion(context);
        // The app_version resource is a format string that receives the display version as its one
        // argument.
        String versionText = String.format(getResources().getString(R.string.app_version),version);
        ((TextView)findViewById(R.id.version)).setText(versionText);
        findViewById(R.id.privacy_link).setOnClickListener(privacyClickListener);
        findViewById(R.id.tnc_link).setOnClickListener(tncClickListener);
        findViewById(R.id.contactus_link).setOnClickListener(contactUsClickListener);
        String screenTitle = getString(R.string.text_aboutus);
        setTitle(screenTitle);
	}

}
