/*
 * Shows a freelancer's details for one job. onCreate styles the action bar, looks up the
 * Freelancer and Job in the shared object store by the userRef and jobRef intent extras, and
 * titles the screen with the job headline. It then passes a map of user, job, company and
 * portfolio ids to FreelancerDetailsLoader, which runs with this activity and its context.
 * onResume records a screen-view event.
 */
package com.calsalix.connect;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.ProgressBar;

import com.calsalix.adapter.ConnectionAdapter;
import com.calsalix.adapter.ExpandableHeightListView;
import com.calsalix.adapter.KeyValueAdapter;
import com.calsalix.analytics.EventTracker;
import com.calsalix.analytics.ScreenName;
import com.calsalix.model.Freelancer;
import com.calsalix.model.Job;
import com.calsalix.util.Logger;

import java.util.HashMap;
import java.util.Map;

public class FreelancerDetailsFragment extends BaseActivity {
	static String TAG = FreelancerDetailsFragment.class.getName();

	ProgressBar progressBar;
	View bodySection;
	Context context;
	Freelancer freelancer;
    Freelancer seekerDetails;
	ConnectionAdapter connectionAdapter;
	KeyValueAdapter portfolioAdapter;
	ExpandableHeightListView portfolioList;
	ExpandableHeightListView connectionList;
	Job job;
	String mailSubject;
    String mailBody;
	/**
	 * Built during field initialisation with this activity, before onCreate runs.
	 */
	View.OnClickListener clickListener = new FreelancerDetailsClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.freelancer_details);
		context = this;
		ActionBar actionBar = getSupportActionBar();
		actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#43A4B5")));
		actionBar.setElevation(1.0F);
		actionBar.setDisplayHomeAsUpEnabled(true);
		this.progressBar = (ProgressBar) findViewById(R.id.progressBar);
		this.bodySection = findViewById(R.id.bodySection);
		try {
			// Only an intent whose jobRef extra is above zero starts a load. Bundle.getLong
			// returns 0 for a missing key, so an intent without jobRef leaves the screen unfilled.
			if (getIntent() != null && getIntent().getExtras() != null
					&& getIntent().getExtras().getLong("jobRef") > 0) {
				Long userRef = getIntent().getExtras().getLong("userRef");
				// If either fetch yields null, the later getHeadline or getUserId call throws, and
				// the catch below only logs it.
				freelancer = (Freelancer) (ApplicationContext.getInstance().getObjectStore())
						.fetch(userRef, Freelancer.class);
				if (getIntent() != null && getIntent().getExtras() != null
						&& getIntent().getExtras().getLong("jobRef") > 0) {
					Long jobRef = getIntent().getExtras().getLong("jobRef");
					this.job = (Job) (ApplicationContext.getInstance().getObjectStore()).fetch(jobRef,
							Job.class);
					actionBar.setTitle(job.getHeadline());
				}
				actionBar.setTitle(job.getHeadline());
				// Parameters for the loader: the freelancer's user and portfolio ids, the job id,
				// and the id getUserId returns for this context.
				Map params = new HashMap<>();
				params.put("userId", freelancer.getUserId());
				params.put("jobId", job.getJobId());
				params.put("companyId", getUserId(context));
				params.put("portfolioId", freelancer.getPortfolioId());
				FreelancerDetailsLoader dataLoader = new FreelancerDetailsLoader(
						this, context);
				dataLoader.execute(new Map[]{params});
			}

		} catch (Exception e) {
			// Any failure during setup is logged with its message only, and the layout stays as
			// inflated.
			Logger.error(TAG, e.getMessage());
		}

	}

	@Override
	protected void onResume() {

		super.onResume();
		// Reports the screen view each time the activity resumes, not only on first creation.
		EventTracker.trackScreen(ScreenName.EmployerSeekerDetail.name());
	}
}
