package com.calsalix.connect;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;

import com.calsalix.adapter.JobPagerAdapter;
import com.calsalix.analytics.EventTracker;
import com.calsalix.analytics.ScreenName;
import com.calsalix.model.Job;
import com.calsalix.util.Logger;

/**
 * 
 * Activity to display Referral suggestions & Address Book
 * 
 */
public class FeelancerReferralActivity extends BaseActivity {

	/** The pager widget. */
	private ViewPager pager;
	/** The application's view pager adapter.*/
	private JobPagerAdapter referralAdapter;
	/** The application's layout tab strip. */
	private SlidingTabLayout tabs;
	/**
	 * pageCount must equal the number of tab titles (2).
	 */
	private CharSequence tabTitles[] = { "Suggestion", "Address Book" };
	private int pageCount = 2;
	/** The application's context. */
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.seeker_myjob_tab);
		context = this;
		ActionBar actionBar = getSupportActionBar();
		actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#43A4B5")));
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle("Refer");
		// jobRef stays null when the extra is missing or not positive. It is assigned before the
		// store lookup, so a failing lookup still passes the id to the adapter.
		Long jobRef = null;
		try {
			if (getIntent() != null && getIntent().getExtras() != null) {
				if (getIntent().getExtras().getLong("jobRef") > 0) {
					jobRef = getIntent().getExtras().getLong("jobRef");
					Job job = (Job) ApplicationContext.getInstance().getObjectStore().fetch(jobRef, Job.class);
					actionBar.setTitle(job.getHeadline());
				}
			}
		} catch (Exception e) {
			Logger.warn(FeelancerReferralActivity.class.getName(), e.getMessage());
		}

		referralAdapter = new JobPagerAdapter(getSupportFragmentManager(), tabTitles, pageCount, context, jobRef);
		// Assigns the ViewPager to the layout, and sets the adapter.
		pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(referralAdapter);

		// Assigns the tabs to the layout.
		tabs = (SlidingTabLayout) findViewById(R.id.tabs);

		// Equally space the tabs across the screen.
		tabs.setDistributeEvenly(true);

		// Assign a custom colour provider to the tabs.
		tabs.setCustomTabColorizer(new FeelancerReferralColorProvider(this));
		tabs.setHorizontalScrollBarEnabled(true);

		// Assigns the ViewPager to the tab layout.
		tabs.setViewPager(pager);

		pager.setCurrentItem(0);
		// With two pages, a limit of 1 keeps the other page alive while one is shown.
		pager.setOffscreenPageLimit(1);

	}

	@Override
	public void onResume() {
		super.onResume();
		EventTracker.trackScreen(ScreenName.SeekerMyJobs.name());
	}

}
