/*
 * Shows one of the employer's jobs and lets the employer close it. onCreate looks the job up in
 * the app-wide object store by the jobRef extra, copies its headline, location, company, id and
 * counts into fields, and starts JobDetailsTask with the user, job and portfolio ids.
 * showCloseJobDialog asks for confirmation in a custom dialog whose positive button goes to
 * JobCloseClickListener, and closeJob sends a CLOSED status for this job through CloseJobTask.
 */
package com.calsalix.connect;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calsalix.adapter.ExpandableHeightListView;
import com.calsalix.analytics.EventTracker;
import com.calsalix.analytics.ScreenName;
import com.calsalix.model.Job;
import com.calsalix.util.AppUtils;
import com.calsalix.util.Logger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class EmployerJobDetailsFragment extends BaseActivity {
	String jobCompany, jobTitle, jobLocation;
	Context context;
	com.calsalix.adapter.KeyValueAdapter adapter;
	ExpandableHeightListView listView;
	View contentView;
	 ProgressBar progressBar;
	 Button actionButton;
	String appliedLabel, shortlistedLabel, hiredLabel;
	private String jobId;
	static String TAG = EmployerJobDetailsFragment.class.getName();

	/**
	 * Builds a title-less dialog from the custom alert layout; both button listeners receive this
	 * activity and the dialog instance.
	 */
	final void showCloseJobDialog() {	
		Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		  dialog.setContentView(R.layout.customalertdialog);
		  TextView title = (TextView) dialog.findViewById(R.id.alert_title);
		  title.setText("Close Job!");
	      TextView alert_message = (TextView) dialog.findViewById(R.id.alert_message);
	      alert_message.setText("Are you sure, you want to close this job?");
	      TextView positive = (TextView) dialog.findViewById(R.id.positive);
	      positive.setText("Close");
	      positive.setOnClickListener(new JobCloseClickListener(this, dialog));
	      TextView cancel = (TextView) dialog.findViewById(R.id.cancel);
	      cancel.setOnClickListener(new DialogDismissListener(this, dialog));
	      
	      
		dialog.show();
	}
	
	/**
	 * Returns true once the task is queued, not when the server confirms; false only if building
	 * the JSON or starting the task throws. It uses the jobId set in onCreate, so it depends on a
	 * job having loaded.
	 */
	public boolean closeJob() {

		boolean flag = true;
		try {
			JSONObject jobClose = new JSONObject();
			jobClose.put("companyId", AppUtils.getStringPreference(context, "id", null));
			jobClose.put("jobId", jobId);
			jobClose.put("status", "CLOSED");
			CloseJobTask closeJobTask = new CloseJobTask(this);
			closeJobTask.execute(new JSONObject[] { jobClose });
		} catch (Exception e) {
			Logger.error(TAG, e.getMessage(), e);
			flag = false;
		}
		return flag;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.employer_job_details);
		context = this;
		actionButton = (Button) findViewById(R.id.closeJobBtn);
		 
		
		
		ActionBar actionBar = getSupportActionBar();
		actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#43A4B5")));
		actionBar.setElevation(1.0f);
		actionBar.setDisplayHomeAsUpEnabled(true);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		contentView = findViewById(R.id.bodySection);

		

		try {
			if (getIntent() != null && getIntent().getExtras() != null) {
				// getLong returns 0 for a missing key, so an intent without jobRef, or with 0 or a
				// negative value, loads nothing and leaves the fields null.
				if (getIntent().getExtras().getLong("jobRef") > 0) {
					Long jobRef = getIntent().getExtras().getLong("jobRef");
					Job job = (Job) ApplicationContext.getInstance().getObjectStore().fetch(jobRef, Job.class);
					jobTitle = job.getHeadline();
					jobLocation = job.getLocation();
					jobCompany = job.getEmployer().getName();
					jobId = job.getJobId();
					actionBar.setTitle(job.getHeadline());
					// The list's counts label the detail's applied, liked and hired lines.
					appliedLabel = job.getAppliedCount() + " Applied";
					shortlistedLabel = job.getShortlistedCount() + " Liked";
					hiredLabel = job.getHiredCount() + " Hired";
					Map<String, String> params = new HashMap<String, String>();
					params.put("userId", AppUtils.getStringPreference(context, "id", null));
					params.put("jobId", job.getJobId());
					params.put("portfolioId", job.getPortfolioId());
					JobDetailsTask jobDetailsTask = new JobDetailsTask(this, context);
					// The params map goes in as the task's single argument; the user id is the
					// stored id preference.
					jobDetailsTask.execute(new Map[] { params });
				}
			}
		} catch (Exception e) {
			// Any failure in lookup or setup is only logged as a warning; the screen stays open
			// with whatever fields were set before it.
			Logger.warn(TAG, e.getMessage());
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reports the job detail screen on every resume.
		EventTracker.trackScreen(ScreenName.EmployerInboxJobDetail.name());
	}

}
