/*
 * Shows the seeker's matched-job inbox as a paged RecyclerView. reloadJobs resets the list and
 * adapter and starts MatchedJobsTask for the first page. InboxScrollListener asks for later pages,
 * and MatchedJobsTask appends each page, advances offset and calls markJobsSeen. Swipes and button
 * taps go through setJobPreference, which records the row in position and sets busy.
 * JobPreferenceTask later removes that row and clears busy.
 */
package com.calsalix.connect;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.calsalix.adapter.JobRecyclerAdapter;
import com.calsalix.analytics.EventTracker;
import com.calsalix.analytics.ScreenName;
import com.calsalix.model.Job;
import com.calsalix.util.JobParser;
import com.calsalix.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class InboxFragment extends BaseFragment {
	ProgressBar progressBar;

	/**
	 * Backing list given to the adapter in reloadJobs. Row positions from the click and swipe
	 * listeners index into it.
	 */
	List  jobs;

	Context context;

	SwipeRefreshLayout swipeRefresh;

	JobRecyclerAdapter adapter;

	JobParser jobParser;

	private RecyclerView recyclerView;

	View rootView;

	View noResultView;

	/**
	 * Step by which offset grows after each non-empty page, giving 0, 10, 20 whatever size each
	 * page actually has.
	 */
	int pageSize = 10;

	/**
	 * Gates InboxScrollListener. It is cleared when a scroll-triggered request starts and set
	 * again only when a non-empty page arrives.
	 */
	boolean hasMore = true;

	static String TAG = InboxFragment.class.getName();

	/**
	 * Sent as userjob-createddate in each MatchedJobsTask request.
	 */
	String lastCreatedDate = null;

	LinearLayoutManager layoutManager;

	/**
	 * Start index sent with each page request. Zero means the next reply is treated as the first
	 * page.
	 */
	int offset = 0;

	/**
	 * Row of the last job sent by setJobPreference. JobPreferenceTask removes this row on success.
	 */
	int position;

	/**
	 * Count field from the last page reply. A count of zero on the first page switches to the
	 * empty view.
	 */
	int totalCount;

	/**
	 * True while a JobPreferenceTask is pending. That task's finally block clears it.
	 */
	boolean busy = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = super.onCreateView(inflater, container, savedInstanceState);

		rootView = inflater.inflate(R.layout.freelancer_inbox, container, false);

		getActivity().setTitle(getString(R.string.inbox));
		context = getActivity();
		progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
		progressBar.setVisibility(View.VISIBLE);
		noResultView = rootView.findViewById(R.id.noresult);
		jobParser = new JobParser();

		recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
		layoutManager = new LinearLayoutManager(context);
		recyclerView.setLayoutManager(layoutManager);

		swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swipyrefreshlayout);
		swipeRefresh.setColorSchemeColors(getResources().getColor(R.color.hirenods_color), getResources().getColor(R.color.secondary), getResources().getColor(R.color.red),
				getResources().getColor(R.color.yellow));

		swipeRefresh.setOnRefreshListener(new InboxRefreshListener(this));

		// Runs last, because reloadJobs uses noResultView, recyclerView and layoutManager, which
		// must already be assigned.
		reloadJobs();

		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		EventTracker.trackScreen(ScreenName.SeekerInbox.name());
	}

	final void reloadJobs() {
		// A fresh list and adapter replace the old ones, so rows from earlier pages are dropped.
		// Offset 0 makes MatchedJobsTask treat the reply as the first page.
		jobs = new ArrayList();
		offset = 0;

		noResultView.setVisibility(View.GONE);

		adapter = new JobRecyclerAdapter(context, R.layout.freelancer_inbox_list, jobs, this);
		recyclerView.setAdapter(adapter);

		// One swipe-to-dismiss helper handles touches on the list. It is also passed to
		// InboxItemClickListener, so button taps can commit or undo pending dismisses.
		com.hudomju.swipe.SwipeToDismissTouchListener swipeHelper = new com.hudomju.swipe.SwipeToDismissTouchListener(new com.hudomju.swipe.adapter.RecyclerViewAdapter(recyclerView), new InboxSwipeListener(this));

		recyclerView.setOnTouchListener(swipeHelper);
		recyclerView.setOnScrollListener(new InboxScrollListener(this));
		recyclerView.addOnItemTouchListener(new com.hudomju.swipe.SwipeableItemClickListener(context, new InboxItemClickListener(this, swipeHelper)));

		new MatchedJobsTask(this).execute(new JSONObject[0]);
	}

	/**
	 * Sends a like or a dislike for one job unless a request is already pending. Returns true both
	 * when a request starts and when one is skipped because busy is set. Returns false only when
	 * building the payload throws, for example on a null current status.
	 */
	public boolean setJobPreference(Boolean like, Job job, int position) {
		try {
			if (!busy) {
				busy = true;
				this.position = position;
				JSONObject data = new JSONObject();
				data.put("id", getUserId(context));
				data.put("userId", getUserId(context));
				data.put("portfolioId", job.getPortfolioId());
				JSONArray ids = new JSONArray();
				ids.put(job.getJobId());
				// The payload key depends on two things: whether the job is liked and whether its
				// status is EMPLOYER_INVITE, compared ignoring case. A like uses invited-jobs for
				// an invite and liked-jobs otherwise. A dislike uses reject-invited-jobs for an
				// invite and disliked-jobs otherwise.
				if (like.booleanValue()) {

					if (job.getCurrentStatus().equalsIgnoreCase("EMPLOYER_INVITE")) {

						EventTracker.tagSeekerJobAction("accept_job_invite");
						data.put("invited-jobs", ids);
					} else {
						EventTracker.tagSeekerJobAction("apply_job");
						data.put("liked-jobs", ids);
					}
				} else {
					if (job.getCurrentStatus().equalsIgnoreCase("EMPLOYER_INVITE")) {
						EventTracker.tagSeekerJobAction("reject_job_invite");
						data.put("reject-invited-jobs", ids);
					} else {
						EventTracker.tagSeekerJobAction("reject_job");
						data.put("disliked-jobs", ids);
					}

				}

				new JobPreferenceTask(this).execute(new JSONObject[] { data });
			}
			return true;
		} catch (Exception e) {
			Logger.error(TAG, e.getMessage(), e);
			return false;
		}

	}

	// Reports the loaded jobs that are not yet seen to the server
	boolean markJobsSeen(List page) {
		try {
			JSONObject data = new JSONObject();
			data.put("id", getUserId(context));
			data.put("userId", getUserId(context));
			// page must not be empty: get(0) throws on an empty list, which is caught and returns
			// false. Unseen ids are taken from the whole jobs list, not from page alone.
			data.put("portfolioId", ((Job) page.get(0)).getPortfolioId());
			JSONArray ids = new JSONArray();
			boolean seen = false;
			// Example: with five loaded jobs of which two are unseen, ids holds those two job ids.
			// If every job is already seen, no request is sent and true is still returned.
			if ((jobs != null) && (jobs.size() > 0)) {
				for (int i = 0; i < jobs.size(); i++) {
					if (!((Job) jobs.get(i)).isSeekerSeen()) {
						ids.put(((Job) jobs.get(i)).getJobId());
						seen = true;
					}
				}
			}
			if (seen) {
				data.put("seen-jobs", ids);
				new JobSeenTask(this).execute(new JSONObject[] { data });
			}
			return true;
		} catch (Exception e) {
			Logger.error(TAG, e.getMessage(), e);
		}
		return false;
	}

	/**
	 * MatchedJobsTask attaches this to the create icon when the first page is empty. It opens the
	 * seeker profile screen.
	 */
	View.OnClickListener createIconListener = new InboxHeaderClickListener(this);
}
