/*
 * Shows the employer intro wizard: a ViewPager backed by EmployerPagerAdapter that starts on the
 * first page, a page-change listener and a started button handled by WizardLoginClickListener. It
 * uses the seeker_wizard layout.
 */
package com.calsalix.connect;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import com.calsalix.adapter.EmployerPagerAdapter;
import com.calsalix.analytics.EventTracker;
import com.calsalix.analytics.ScreenName;

/**
 * 
 * Intro wizard shown to employers
 * 
 */
@SuppressLint("NewApi")
public class EmployerWizard extends FragmentActivity {

	private ViewPager viewPager;
	private EmployerPagerAdapter pagerAdapter;

	/**
	 * Must run before setupPageListener, which attaches to the viewPager created here.
	 */
	private void setupPager() {
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		pagerAdapter = new EmployerPagerAdapter(getApplicationContext(), getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(0);
	}

	private void setupPageListener() {
		viewPager.setOnPageChangeListener(new WizardPageChangeListener(this));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.seeker_wizard);
		findViewById(R.id.started).setOnClickListener(new WizardLoginClickListener(this));

		setupPager();
		setupPageListener();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reports the wizard screen on every resume.
		EventTracker.trackScreen(ScreenName.EmployerWizard.name());
	}

}
