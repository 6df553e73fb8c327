/*
 * Runs the seeker introduction wizard: a ViewPager filled by SeekerPagerAdapter and opened at its
 * first page, with a page change listener and a started button, both of whose listeners receive
 * this activity. onCreate sets the content view before setupPager and setupPageListener because
 * both look up views, and the pager has to exist before its listener is attached.
 */
package com.calsalix.connect;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import com.calsalix.adapter.SeekerPagerAdapter;
import com.calsalix.analytics.EventTracker;
import com.calsalix.analytics.ScreenName;

@SuppressLint("NewApi")
public class SeekerWizard extends FragmentActivity {

	private ViewPager pager;
	private SeekerPagerAdapter pagerAdapter;

	private void setupPager() {
		pager = (ViewPager) findViewById(R.id.viewPager);
		// The adapter is given the application context rather than the activity.
		pagerAdapter = new SeekerPagerAdapter(this.getApplicationContext(),
				getSupportFragmentManager());
		pager.setAdapter(pagerAdapter);
		pager.setCurrentItem(0);
		
	}

	private void setupPageListener() {
		pager.setOnPageChangeListener(new SeekerWizardPageChangeListener(this));
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.seeker_wizard);
		findViewById(R.id.started).setOnClickListener(
				new SeekerWizardLoginClickListener(this));
		setupPager();
		setupPageListener();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
				EventTracker.trackScreen(ScreenName.SeekerWizard.name());
			}

}
