/*
 * Runs as an activity that shows the freelancers who applied to one job as a stack of swipeable
 * cards. onCreate takes a job reference from the intent, loads the Job from the shared object
 * cache, binds an adapter over an initially empty list to the fling view and starts a background
 * load. Without a valid reference it opens the error screen instead. The swipe, click and load
 * helpers are each built with this activity. updateStatus, sendRejectNotice and openChat build
 * JSON payloads or a chat intent from the current job and the stored company id.
 */
package com.calsalix.connect;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.view.View;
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

public class AppliedFreelancerFragment extends BaseActivity{

	Job job;
	Context activityContext;
	SwipeFlingAdapterView flingView;
	ArrayAdapter adapter;
	ProgressBar progressBar;
	List freelancers;
    int start = 0;
    int totalCount;
    int pageSize = 10;
    int jobRefId;

    static String TAG = AppliedFreelancerFragment.class.getName();

	View.OnClickListener onItemClickListener = new NavigateToEmployerListener(this);


	/**
	 * Returns true once the update task has been started and false if building the payload throws,
	 * so it does not report the server result. The status is upper-cased with the English locale,
	 * then trimmed: " shortlisted " becomes "SHORTLISTED" on any device locale.
	 */
	boolean updateStatus(String status,final Freelancer profile)
	{
		boolean result = true;
		try{
            JSONObject obj =  new JSONObject();
            obj.put("companyId",AppUtils.getStringPreference(activityContext,"id",null));
            obj.put("portfolioId",profile.getPortfolioId());
            obj.put("jobId",job.getJobId());
            obj.put("userId",profile.getUserId());
			obj.put("status",status.toUpperCase(Locale.ENGLISH).trim());
			UpdatePreferencesTask task = new UpdatePreferencesTask(this);
			task.execute(new JSONObject[] { obj });

		}catch(Exception e)
		{
			Logger.logError(TAG, e.getMessage(), e);
			result = false;
		}
		return result;
	}
    /**
     * An already rejected profile sends nothing yet still returns true; companyId comes from the
     * same "id" preference through getUserId.
     */
    boolean sendRejectNotice(final Freelancer profile)
    {
        boolean result = true;
        try{
            if(!profile.isRejected()) {
                JSONObject obj = new JSONObject();
                obj.put("companyId", getUserId(activityContext));
                obj.put("userId", profile.getUserId());
                obj.put("portfolioId", profile.getPortfolioId());
                obj.put("jobId", job.getJobId());
                UpdateJobSeenTask task = new UpdateJobSeenTask(this);
                task.execute(new JSONObject[] { obj });
            }

        }catch(Exception e)
        {
            Logger.logError(TAG, e.getMessage(), e);
            result = false;
        }
        return result;
    }
    /**
     * The chat is addressed from the stored company id to the freelancer's user id, for this job
     * and its headline.
     */
    public void openChat(Freelancer profile)
    {
         Intent intent = new Intent(activityContext, ChatActivity.class);
         intent.putExtra("jobId",job.getJobId());
         intent.putExtra("headline",job.getHeadline());
         intent.putExtra("fromId", AppUtils.getStringPreference(activityContext,"id",null));

         intent.putExtra("toId", profile.getUserId());

         activityContext.startActivity(intent);

    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.applied_freelancer);
        ActionBar actionBar = this.getSupportActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#43A4B5")));
        actionBar.setDisplayHomeAsUpEnabled(true);
		flingView = (SwipeFlingAdapterView) findViewById(R.id.frame);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		activityContext = this;
        // getLong yields 0 for a missing key, so an absent or non-positive jobRef goes to the
        // error screen.
        if(getIntent() != null && getIntent().getExtras() != null  && getIntent().getExtras().getLong("jobRef") > 0)
        {
           Long jobRef = getIntent().getExtras().getLong("jobRef");

            // The job must already be cached under this reference, since its headline is read
            // right away.
            job = (Job)ApplicationContext.getInstance().getObjectStore().fetch(jobRef,Job.class);
            actionBar.setTitle(job.getHeadline());
            freelancers = new ArrayList();
            // The adapter is built over freelancers, so the list must exist first.
            adapter = new AppliedFreelancerAdapter(this, activityContext, R.layout.applied_freelancer_layout, R.id.name, freelancers);
            flingView.setAdapter(adapter);
            flingView.setFlingListener(new AppliedCardSwipeListener(this));
            flingView.setOnItemClickListener(new CardClickListener(this));
            LoadAppliedFreelancersTask task = new LoadAppliedFreelancersTask(this);
            task.execute(new JSONObject[0]);

        }else
        {
               openErrorScreen(activityContext);
        }
	}

	/**
	 * Home acts as back, and every item returns true, so none reaches BaseActivity's handler.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			onBackPressed();
			break;

		default:
			break;
		}

		return true;
	}
}
