/*
 * Lists the freelancers for one job, a page at a time. onCreate resolves the job from the object
 * store, builds an empty ShortlistedAdapter with a load-more footer, and starts the first load.
 * The start, pageSize and canLoadMore fields are the paging state shared with
 * ShortlistedFreelancerLoadTask and ShortlistedScrollListener. Row actions come back through
 * updateStatus and openChat, and both of them need job to be set.
 */
package com.calsalix.connect;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calsalix.adapter.ShortlistedAdapter;
import com.calsalix.model.Freelancer;
import com.calsalix.model.Job;
import com.calsalix.util.AppUtils;
import com.calsalix.util.Logger;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * The freelancers shortlisted for one job ("jobRef"), or those hired when the "hired" extra is
 * true, 10 a page as the list scrolls. A row offers hire (shortlisted only, after a confirmation),
 * call and message; a tap opens the freelancer's details.
 */
public class ShortlistedFreelancerFragment extends BaseActivity {
	static String TAG = ShortlistedFreelancerFragment.class.getName();
	Context context;
	Job job;
	ShortlistedAdapter adapter;
	ProgressBar progressBar;
	View loadMoreView;
	/**
	 * Offset of the next page to request; the load task moves it on, so loadMore itself never
	 * changes it.
	 */
	int start = 0;
	int pageSize = 10;
	boolean canLoadMore = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shortlisted_freelancer);
		context = this;
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		// A missing extras bundle, or a jobRef of 0 or less, goes to the error screen; the return
		// keeps job null and skips building the list.
		if (getIntent().getExtras() == null || getIntent().getExtras().getLong("jobRef") <= 0) {
			openErrorScreen(context);
			return;
		}
		// jobRef is a key into the shared object store, not a job id; the title comes from the Job
		// fetched with it.
		job = (Job) ApplicationContext.getInstance().getObjectStore().fetch(getIntent().getExtras().getLong("jobRef"), Job.class);
		actionBar.setTitle(job.getHeadline());
		ListView listView = (ListView) findViewById(R.id.list);
		loadMoreView = LayoutInflater.from(context).inflate(R.layout.load_more, null, false);
		// The footer is added before setAdapter, which older ListView versions require; with
		// isSelectable false, a tap on it never reaches the item click listener.
		listView.addFooterView(loadMoreView, null, false);
		adapter = new ShortlistedAdapter(context, R.layout.shortlisted_freelancer_list, new ArrayList<Freelancer>(), this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ShortlistedFreelancerClickListener(this));
		listView.setOnScrollListener(new ShortlistedScrollListener(this));
		// The first page loads at once; later pages depend on scrolling.
		loadMore();
	}

	/**
	 * Loads the page at start; ShortlistedFreelancerLoadTask moves start on after a non-empty page.
	 */
	void loadMore() {
		new ShortlistedFreelancerLoadTask(this).execute();
	}

	/**
	 * Sends the freelancer's new status for this job (ConfirmHireListener: "INPROGRESS", hired).
	 */
	public void updateStatus(String status, Freelancer freelancer) {
		try {
			JSONObject json = new JSONObject();
			json.put("companyId", getUserId(context));
			json.put("portfolioId", freelancer.getPortfolioId());
			json.put("jobId", job.getJobId());
			json.put("userId", freelancer.getUserId());
			json.put("status", status);
			// The request runs in PreferenceUpdateTask; a JSON error before this point is only
			// logged, and nothing is sent.
			new PreferenceUpdateTask(this).execute(json);
		} catch (Exception e) {
			Logger.error(TAG, e.getMessage(), e);
		}
	}

	public void openChat(Freelancer freelancer) {
		Intent intent = new Intent(context, ChatActivity.class);
		intent.putExtra("jobId", job.getJobId());
		intent.putExtra("headline", job.getHeadline());
		// The sender comes from the stored "id" preference, not from getUserId as in updateStatus;
		// with null as the default, a missing preference sends a null fromId.
		intent.putExtra("fromId", AppUtils.getStringPreference(context, "id", null));
		intent.putExtra("toId", freelancer.getUserId());
		context.startActivity(intent);
	}

	void showNoResults(Context context) {
		View noResult = findViewById(R.id.noresult);
		((TextView) noResult.findViewById(R.id.messageTitle)).setText(R.string.no_shortlisted_freelancer);
		((TextView) noResult.findViewById(R.id.message)).setText(R.string.text_no_shortlisted_freelancer);
		noResult.setVisibility(View.VISIBLE);
		// The load-more footer is hidden too, so an empty result shows only the message.
		loadMoreView.setVisibility(View.GONE);
	}
}
