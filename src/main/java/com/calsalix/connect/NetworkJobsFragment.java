/*
 * Shows a paged list of jobs from the user's network, with pull-to-refresh and load-more on
 * scroll. setupList resets paging, installs a fresh adapter and listeners, and starts
 * NetworkJobsLoadTask. That task reads and advances start, sets canLoadMore, and fills the
 * adapter, footer and no-result view, all of which are shared package fields.
 * NetworkJobsScrollListener and NetworkJobsRefreshListener trigger further loads through fetchJobs
 * and setupList. Taps on rows go through NetworkJobClickListener, and openReferral hands a job to
 * the referral screen.
 */
package com.calsalix.connect;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.calsalix.adapter.NetworkJobAdapter;
import com.calsalix.analytics.EventTracker;
import com.calsalix.model.Job;
import com.calsalix.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class NetworkJobsFragment extends BaseFragment {
    Context context;
    private List items;
    private ListView listView;
    NetworkJobAdapter adapter = null;
    /**
     * Paging offset sent as "start"; the load task adds pageSize after each non-empty page, so it
     * goes 0, 3, 6.
     */
    int start = 0;
    static String TAG = NetworkJobsFragment.class.getName();
    /**
     * Used only as the step added to start; the request itself sends no page size.
     */
    int pageSize = 3;
    View rootView;
    /**
     * Gates scroll-triggered loads: the scroll listener clears it, and a successful non-empty page
     * sets it back.
     */
    boolean canLoadMore = true;
    View noResultView, footerView;
    ProgressBar progressBar;
    SwipeRefreshLayout refreshLayout;

    AdapterView.OnItemClickListener itemClickListener = new NetworkJobClickListener(this);

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.freelancer_network_job, container, false);
        context = getActivity();
        getActivity().setTitle("Jobs in Network");
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        progressBar.setVisibility(View.VISIBLE);
        noResultView = rootView.findViewById(R.id.noresult);
        listView = (ListView) rootView.findViewById(R.id.list);
        footerView = LayoutInflater.from(context).inflate(R.layout.load_more, null, false);
        // The footer is marked not selectable; the load task shows it, or changes its text to "No
        // More Jobs".
        listView.addFooterView(footerView, null, false);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipyrefreshlayout);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.hirenods_color), getResources().getColor(R.color.secondary), getResources().getColor(R.color.red), getResources().getColor(R.color.yellow));
        refreshLayout.setOnRefreshListener(new NetworkJobsRefreshListener(this));
        setupList();
        return rootView;
    }


    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

    }

    @Override
    public void onStart() {

        super.onStart();

    }

    final void setupList() {
        start = 0;
        items = new ArrayList();
        // The adapter wraps the list created just above, so each call starts from an empty list.
        adapter = new NetworkJobAdapter(context, R.layout.freelancer_network_job_list, items, this);
        listView.setAdapter(adapter);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setOnItemClickListener(itemClickListener);
        listView.setOnScrollListener(new NetworkJobsScrollListener(this));
        fetchJobs();
    }


    /**
     * Each call builds a new task because an AsyncTask instance can run only once; errors raised
     * while starting it are logged, not thrown.
     */
    final void fetchJobs() {
        try {

            new NetworkJobsLoadTask(this).execute();
        } catch (Exception e) {
            Logger.logError(TAG, e.getMessage(), e);
        }
    }

    public void openReferral(Job job) {
        Intent intent = new Intent(context, FeelancerReferralActivity.class);
        // Only a reference into the shared object store is passed as "jobRef"; the receiver must
        // fetch the job from the store with it.
        intent.putExtra("jobRef", ApplicationContext.getInstance().getObjectStore().store(job));
        startActivity(intent);
        EventTracker.tagSeekerJobInNetworkAction("suggest_network_job");
    }

    public void onJobIgnored(Job job) {

    }
}
