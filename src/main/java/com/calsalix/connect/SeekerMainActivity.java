/*
 * Hosts the job seeker's main screen: a toolbar with an options menu and a ViewPager of five
 * fragments (inbox, applied jobs, network jobs, chats, archived jobs), with tabs drawn by a
 * SmartTabLayout. When the launching intent carries a push or deeplink extra, its fragmentName
 * extra picks the first page shown; otherwise the pager opens at page 0. Menu items open other
 * activities or a share chooser, or start a background task that switches the user to the employer
 * role.
 */
package com.calsalix.connect;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.calsalix.analytics.EventTracker;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

public class SeekerMainActivity extends BaseActivity {
	static final String logTag = SeekerMainActivity.class.getName();

	private Context context;

	// page to open first when started from a push or deep link
	private int startPage;
	
	private String[] tabTitles = new String[] { "Inbox",
			"Applied Jobs", 
			"Jobs in Network", 
			"My Chats",
			"Push Notifications",
			"My Profile", 
			"Post a Job",
			"Tell a Friend", 
			"More" };
	 int[] tabIcons = {
	            R.drawable.inbox,
	            R.drawable.ic_myjobs,
	            R.drawable.ic_jobsinnetwork,
	            R.drawable.ic_notifications,
	            R.drawable.ic_notifications,
	            R.drawable.ic_profile,            
	            R.drawable.ic_postajob,
	            R.drawable.ic_tellafriend,
	            R.drawable.ic_more
	    };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		setContentView(R.layout.activity_main_tab);
		context = this;
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitle("Workhive");
		setSupportActionBar(toolbar);
        ViewGroup tab = (ViewGroup) findViewById(R.id.tab);
		final LayoutInflater inflater = LayoutInflater.from(this);
		// The header is inflated with attachToRoot false and then added by hand, so it ends up as
		// a child of the tab container.
		View header = inflater.inflate(R.layout.tab_smart_indicator, tab, false);
		tab.addView(header);
		// The order of these pages fixes the indices that startPage uses: 0 inbox, 1 applied jobs,
		// 2 network jobs, 3 chats, 4 archived jobs.
		FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(
				getSupportFragmentManager(), FragmentPagerItems.with(this)
                .add("Inbox ", InboxFragment.class)
                .add("Applied Jobs", AppliedJobsFragment.class)
				.add("Jobs in Network", NetworkJobsFragment.class)
				.add("My Chats", ChatListFragment.class)
				.add("Archived Jobs", RejectedJobsFragment.class)
                .create());
		
		// Both extras are read with getString, so a push or deeplink extra stored under another
		// type counts as absent and startPage stays 0.
		if (getIntent().getExtras() != null) {
			// started from a push or a deep link
			if ((getIntent().getExtras().getString("push") != null)
					|| (getIntent().getExtras().getString("deeplink") != null)) {
				String fragmentName = getIntent().getExtras().getString(
						"fragmentName");
				// The name is compared without regard to case, so a push with fragmentName
				// chatalllistactivity opens page 3; a null or unknown name falls through to page
				// 0.
				if ((fragmentName != null)
						&& fragmentName
								.equalsIgnoreCase("SeekerMatchedJobFragment")) {
					startPage = 1;
				} else if ((fragmentName != null)
						&& fragmentName
								.equalsIgnoreCase("FeelancerNetworkJobs")) {
					startPage = 2;
				} else if ((fragmentName != null)
						&& fragmentName.equalsIgnoreCase("ChatAllListActivity")) {
					startPage = 3;
				} else if ((fragmentName != null)
						&& fragmentName
								.equalsIgnoreCase("SeekerMatchedJobFragment")) {
					startPage = 3;
				} else {
					// default goes here
					startPage = 0;

				}
			}
		}

		ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
		viewPager.setAdapter(adapter);
		// This runs after setAdapter because the pager needs its pages before it can move to one.
		viewPager.setCurrentItem(startPage);
		
		SmartTabLayout viewPagerTab = (SmartTabLayout) findViewById(R.id.viewpagertab);
		// Binding after the adapter and current item are set lets the tab strip build its tabs
		// from the adapter titles and start on the same page.
		viewPagerTab.setViewPager(viewPager);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(R.menu.menu_freelancer, menu);
		return true;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so later getIntent calls see the newest launch extras.
		setIntent(intent);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Each case ends with break, so every path returns the superclass result rather than true.
		switch (item.getItemId()) {
		case R.id.menu_profile:
			Intent intent = new Intent(context,
					ShowSeekerProfileActivity.class);
			startActivity(intent);
			break;
		case R.id.menu_notification:
			intent = new Intent(context, ShowUserMessageActivity.class);
			startActivity(intent);

			break;
		case R.id.menu_contactus:			
			intent = new Intent(context, ContactUsActivity.class);
			context.startActivity(intent);
			break;
		case R.id.menu_blog:
			Intent blogintent = new Intent(context, BlogActivity.class);
			context.startActivity(blogintent);
			break;
		// Shares the tell-a-friend text as plain text through the system chooser, whose title
		// comes from the text_tellafriend string.
		case R.id.menu_share:
			intent = new Intent();
			intent.setAction(Intent.ACTION_SEND);
			intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.text_tellafriend_message));
			intent.setType("text/plain");
			startActivity(Intent.createChooser(intent, getResources()
					.getText(R.string.text_tellafriend)));
			break;
		case R.id.menu_settings:
			Intent settingIntent = new Intent(context, SettingActivity.class);
			startActivity(settingIntent);
			break;
		case R.id.menu_postajob:
			// The switch event is tagged before the task starts; the task receives this activity,
			// the context and the values of getUserId and getAuthToken.
			EventTracker.tagSwitchUser("seeker_to_employer");
			new SwitchToEmployerTask(this, context, getUserId(context),
					getAuthToken(context))

					.execute();

			break;

		default:
			break;
		}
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
