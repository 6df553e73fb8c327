/*
 * Hosts the employer home: a toolbar, a tab strip and a ViewPager with three fragments, My Jobs,
 * Jobs in Network and My Chats, at indices 0 to 2. When launched with a push or deeplink extra,
 * the fragmentName extra picks the starting tab. The options menu opens profile, settings, job
 * posting, notification, contact and blog screens, shares an invite text, or switches the user to
 * the freelance side through SwitchToSeekerTask.
 */
package com.calsalix.connect;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.ViewGroup;

import com.calsalix.analytics.EventTracker;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

/**
 * 
 * Activity to display the employer's tabs
 *
 */
public class EmployerMainActivity extends BaseActivity {
	static final String TAG = EmployerMainActivity.class.getName();
	private String[] tabTitles = { "Inbox", "Profile", "Notifications", "Switch to Freelance", "Tell a Friend", "More" };
	private Context context;
	/**
	 * Defaults to 0; set only in onCreate from the launch extras.
	 */
	private int selectedTab;

	int[] tabIcons = { R.drawable.inbox, R.drawable.ic_profile, R.drawable.ic_notifications, R.drawable.ic_switch,
			R.drawable.ic_tellafriend, R.drawable.ic_more };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_tab);
		context = this;
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitle("Talentgrid");
		setSupportActionBar(toolbar);

		ViewGroup viewGroup = (ViewGroup) findViewById(R.id.tab);
		viewGroup.addView(LayoutInflater.from(this).inflate(R.layout.tab_smart_indicator, viewGroup, false));

		FragmentPagerItemAdapter mAdapter = new FragmentPagerItemAdapter(getSupportFragmentManager(),
				FragmentPagerItems.with(this).add("My Jobs ", EmployerJobListFragment.class)
						.add("Jobs in Network", NetworkJobsFragment.class).add("My Chats", ChatListFragment.class).create());

		// A tab is chosen only when push or deeplink is present; without either, selectedTab keeps
		// 0.
		if (getIntent().getExtras() != null) {
			if (getIntent().getExtras().getString("push") != null || getIntent().getExtras().getString("deeplink") != null) {
				String page = getIntent().getExtras().getString("fragmentName");
				// ChatActivity.openHome sends push "true" with "ChatAllListActivity", which lands
				// on My Chats at index 2; "FeelancerNetworkJobs" gives Jobs in Network at 1; any
				// other or missing name gives My Jobs at 0.
				if (page != null && page.equalsIgnoreCase("ChatAllListActivity")) {
					selectedTab = 2;
				} else if (page != null && page.equalsIgnoreCase("FeelancerNetworkJobs")) {
					selectedTab = 1;
				} else {
					selectedTab = 0;
				}
			}
		}

		ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
		viewPager.setAdapter(mAdapter);
		// Set after the adapter, so the index refers to pages that exist.
		viewPager.setCurrentItem(selectedTab);

		SmartTabLayout viewPagerTab = (SmartTabLayout) findViewById(R.id.viewpagertab);
		// Bound to the pager after its adapter and current item are set.
		viewPagerTab.setViewPager(viewPager);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu_employer, menu);
		return true;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Stores the new intent so later getIntent calls see it; the tab is chosen only in
		// onCreate, so it is not chosen again here.
		setIntent(intent);
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_profile:
			Intent profileIntent = new Intent(this.context, CompanyProfileActivity.class);
			startActivity(profileIntent);
			break;
		case R.id.menu_settings:
			Intent settingsIntent = new Intent(this.context, SettingActivity.class);
			startActivity(settingsIntent);
			break;
		case R.id.menu_freelance:
			// Tags the switch before the task starts; the task gets the stored user id and auth
			// token.
			EventTracker.tagSwitchUser("employer_to_seeker");
			SwitchToSeekerTask switchToSeekerTask = new SwitchToSeekerTask(this, context, getUserId(context),
					getAuthToken(context));
			switchToSeekerTask.execute(new String[0]);
			break;
		case R.id.menu_share:
			// Plain-text share wrapped in a chooser, so the user picks the target app each time.
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_SEND);
			intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.text_tellafriend_message));
			intent.setType("text/plain");
			startActivity(Intent.createChooser(intent, getResources().getText(R.string.text_tellafriend)));
			break;
		case R.id.menu_postajob:
			Intent postJobIntent = new Intent(this.context, JobCategoryActivity.class);
			context.startActivity(postJobIntent);
			break;
		case R.id.menu_notification:
			Intent notificationIntent = new Intent(this.context, ShowUserMessageActivity.class);
			context.startActivity(notificationIntent);
			break;
		case R.id.menu_contactus:
			Intent menuIntent = new Intent(this.context, ContactUsActivity.class);
			context.startActivity(menuIntent);
			break;
		case R.id.menu_blog:
			Intent blogIntent = new Intent(this.context, BlogActivity.class);
			context.startActivity(blogIntent);
			break;
		}
		// Every case falls through to the base handler, which also receives any item not listed
		// here.
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
