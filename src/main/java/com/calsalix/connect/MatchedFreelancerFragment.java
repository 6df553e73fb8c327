/*
 * Shows the freelancers matched to one job as a stack of swipeable cards. onCreate looks up the
 * job in the object store using the positive "jobRef" extra. It then binds an adapter over an
 * empty list, attaches swipe and click listeners that receive this activity, and starts
 * MatchedFreelancersLoadTask. updateStatus, markFreelancerSeen and openChat all read job, so they
 * depend on onCreate having passed its check.
 */
package com.calsalix.connect;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;

import com.calsalix.connect.flingswipe.SwipeFlingAdapterView;
import com.calsalix.model.Freelancer;
import com.calsalix.model.Job;
import com.calsalix.util.AppUtils;
import com.calsalix.util.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class MatchedFreelancerFragment extends BaseActivity {

	static String TAG = MatchedFreelancerFragment.class.getName();
	List freelancers;
	ArrayAdapter adapter;
	ProgressBar progressBar;
	SwipeFlingAdapterView flingContainer;
	Context context;
	Job job;

	int start = 0;
	int pageSize = 10;
	int totalCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.applied_freelancer);

		android.support.v7.app.ActionBar actionBar = getSupportActionBar();
		actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#43A4B5")));
		actionBar.setDisplayHomeAsUpEnabled(true);

		flingContainer = (SwipeFlingAdapterView) findViewById(R.id.frame);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);

		context = this;

		// Bundle.getLong returns 0 for a missing key, so a missing extra, a zero or a negative ref
		// all open the error screen; returning here leaves job, adapter and listeners unset and
		// starts no load.
		if (getIntent() == null || getIntent().getExtras() == null || getIntent().getExtras().getLong("jobRef") <= 0) {
			openErrorScreen(context);
			return;
		}

		Long ref = getIntent().getExtras().getLong("jobRef");
		// The stored Job supplies the title here and the job id used by each request and by the
		// chat intent.
		job = (Job) ApplicationContext.getInstance().getObjectStore().fetch(ref, Job.class);

		actionBar.setTitle(job.getHeadline());

		freelancers = new ArrayList();
		adapter = new MatchedFreelancerAdapter(this, this.context, R.layout.matched_freelancer_layout, R.id.name, this.freelancers);
		flingContainer.setAdapter(adapter);

		// set the listener and the adapter
		flingContainer.setFlingListener(new CardSwipeListener(this));
		flingContainer.setOnItemClickListener(new CardItemClickListener(this));

		// Loading starts only after the adapter and listeners are in place; an empty array is
		// passed, so the task gets no request object from here.
		new MatchedFreelancersLoadTask(this).execute(new JSONObject[0]);
	}

	/**
	 * Returns true once the request is built and the task started, not when the server answers;
	 * returns false when building it throws, for example on a null status or freelancer.
	 */
	boolean updateStatus(String status, Freelancer freelancer) {
		try {
			JSONObject requestJson = new JSONObject();

			requestJson.put("companyId", AppUtils.getStringPreference(context, "id", null));
			requestJson.put("portfolioId", freelancer.getPortfolioId());
			requestJson.put("jobId", job.getJobId());
			requestJson.put("userId", freelancer.getUserId());
			// Upper-cased with a fixed locale and then trimmed, so " invited " is sent as
			// "INVITED" whatever the device language.
			requestJson.put("status", status.toUpperCase(Locale.ENGLISH).trim());

			new SendInvitationTask(this).execute(new JSONObject[] { requestJson });
		} catch (Exception e) {
			Logger.error(TAG, e.getMessage(), e);
			return false;
		}

		return true;
	}

	boolean markFreelancerSeen(Freelancer freelancer) {
		try {
			// A freelancer already marked seen sends nothing and still returns true, so true means
			// no error rather than a request sent.
			if (!freelancer.isEmployerSeen()) {
				JSONObject requestJson = new JSONObject();
				requestJson.put("companyId", getUserId(context));
				requestJson.put("userId", freelancer.getUserId());
				requestJson.put("portfolioId", freelancer.getPortfolioId());
				requestJson.put("jobId", job.getJobId());

				new JobSeenUpdateTask(this).execute(new JSONObject[] { requestJson });
			}
		} catch (Exception e) {
			Logger.error(TAG, e.getMessage(), e);
			return false;
		}

		return true;
	}

	public void openChat(Freelancer freelancer) {
		Intent intent = new Intent(context, ChatActivity.class);
		intent.putExtra("jobId", job.getJobId());
		intent.putExtra("headline", job.getHeadline());
		intent.putExtra("fromId", AppUtils.getStringPreference(context, "id", null));
		intent.putExtra("toId", freelancer.getUserId());
		context.startActivity(intent);
	}

	@Override
	public void onBackPressed() {
		Intent intent = new Intent(context, EmployerMainActivity.class);
		// CLEAR_TASK with NEW_TASK empties the back stack, so the employer home becomes the only
		// screen and back from it cannot return here.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
		this.finish();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				// app icon in action bar clicked; go home
				onBackPressed();
				break;
		}
		// Every item is reported as handled, so none reaches the superclass; only home does
		// anything.
		return true;
	}
}
