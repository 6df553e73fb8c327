/*
 * Job detail screen for a seeker, built as an activity. onCreate resolves the job by the jobRef
 * extra from the app's object store and titles the screen with its headline. It then starts
 * JobDetailTask with the user, job and portfolio ids. The job field backs the phone number and
 * share text; bindPhoneNumber and the share action dereference it without a null check, so it must
 * hold a Job before they run. showChatButton reveals the chat icon and hooks up the chat listener.
 */
package com.calsalix.connect;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calsalix.adapter.ConnectionAdapter;
import com.calsalix.adapter.ExpandableHeightListView;
import com.calsalix.adapter.KeyValueAdapter;
import com.calsalix.analytics.EventTracker;
import com.calsalix.analytics.ScreenName;
import com.calsalix.model.Job;
import com.calsalix.util.AppUtils;
import com.calsalix.util.Logger;
import com.calsalix.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class SeekerJobDetailsFragment extends BaseActivity {
	Job job;
	Context context;
	ExpandableHeightListView skillsListView;
	ExpandableHeightListView connectionListView;
	KeyValueAdapter detailsAdapter;
	ConnectionAdapter infoAdapter;

	ProgressBar progressBar;
	View bodySection;

	static String TAG = SeekerJobDetailsFragment.class.getName();
	String mailSubject;
	String mailBody;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.seeker_job_details);
		context = this;

		android.support.v7.app.ActionBar actionBar = getSupportActionBar();
		actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#43A4B5")));
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setElevation(1.0f);

		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		bodySection = findViewById(R.id.bodySection);
		try {
			// getLong gives 0 for a missing extra, so only a positive ref loads anything.
			if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().getLong("jobRef") > 0) {
				Long jobRef = getIntent().getExtras().getLong("jobRef");
				Job job = (Job) ApplicationContext.getInstance().getObjectStore().fetch(jobRef, Job.class);
				actionBar.setTitle(job.getHeadline());
				// Request parameters; userId comes from the "id" preference, with null as the
				// fallback.
				Map<String, String> params = new HashMap<String, String>();
				params.put("userId", AppUtils.getStringPreference(context, "id", null));
				params.put("jobId", job.getJobId());
				params.put("portfolioId", job.getPortfolioId());
				// The map is passed as the task's single parameter.
				new JobDetailTask(this, context).execute(new Map[] { params });
			}
		} catch (Exception e) {
			// Failures are logged as a message only, and the screen stays open with no task
			// running.
			Logger.logMessage(TAG, e.getMessage());
		}

	}

	/**
	 * Shows "-" when the number is null; the tap-to-call listener is attached only when
	 * StringUtils.isEmpty reports content.
	 */
	final void bindPhoneNumber() {
		((TextView) findViewById(R.id.phonenumber)).setText(job.getPhoneNumber() == null ? "-" : job.getPhoneNumber());
		try {
			if (!StringUtils.isEmpty(job.getPhoneNumber())) {
				View phone = findViewById(R.id.phonenumber);
				phone.setOnClickListener(new CallClickListener(this));
			}
		} catch (Exception e) {
			Logger.logMessage(TAG, e.getMessage());
		}

	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		this.getMenuInflater().inflate(R.menu.menu_share, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		int id = item.getItemId();

		switch (id) {
		case R.id.menu_share:
			Intent i = new Intent();
			i.setAction(Intent.ACTION_SEND);
			// The share text fills the text_share_job format with the headline and tiny URL, and
			// the chooser lets the user pick the app.
			i.putExtra(Intent.EXTRA_TEXT, String.format(getString(R.string.text_share_job), job.getHeadline(), job.getTinyUrl()));
			i.setType("text/plain");
			startActivity(Intent.createChooser(i, getResources().getText(R.string.text_tellafriend)));
			break;
		}

		// The share case still falls through to super, whose result is returned in every case.
		return super.onOptionsItemSelected(item);
	}
	
	@Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // The share item is only ever made visible here, when a job with a tiny URL is present; it
        // is never hidden here.
        if(job!=null && !StringUtils.isEmpty(job.getTinyUrl())){
			menu.findItem(R.id.menu_share).setVisible(true);
		}
        return super.onPrepareOptionsMenu(menu);
    }
	
	/**
	 * Set as a field initializer, so the listener exists before showChatButton runs.
	 */
	View.OnClickListener jobClickListener = new ChatClickListener(this);

	/**
	 * Shows the round chat button, which opens the chat with the employer.
	 */
	final void showChatButton() {
		View chat = findViewById(R.id.chat_icon);
		chat.setVisibility(View.VISIBLE);
		chat.setOnClickListener(jobClickListener);
	}

  /**
   * Runs on every resume, so each return to the screen is tracked.
   */
  @Override
  protected void onResume()
  {
     super.onResume();
     // Page title to be tracked
     EventTracker.trackScreen(ScreenName.SeekerJobDetail.name());
  }
}
