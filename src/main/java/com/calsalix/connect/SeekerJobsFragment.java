/*
 * Shows a seeker's job list with paging, pull-to-refresh and a filter button. onCreateView
 * inflates the layout, wires the footer, refresh and filter views, then calls resetList, which
 * installs a fresh adapter and starts a JobListLoader. That loader and LoadMoreScrollListener
 * share offset, pageSize and canLoadMore with this fragment to fetch later pages.
 */
package com.calsalix.connect;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.calsalix.adapter.SeekerJobAdapter;
import com.calsalix.util.JobParser;
import com.calsalix.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class SeekerJobsFragment extends BaseFragment {
	Context context;
	private ListView listView;
	SeekerJobAdapter adapter = null;
	private List jobs;
	ProgressBar progressBar;
	static String TAG = SeekerJobsFragment.class.getName();
	View rootView;
	View noResultView;
	/**
	 * offset is the start index sent with the next request and grows by pageSize for each
	 * non-empty page. canLoadMore is cleared by the scroll listener before each extra load.
	 */
	int offset = 0;
	int pageSize = 10;
	boolean canLoadMore = true;
	/**
	 * Must be set through setApiUrl before onCreateView, because resetList sends a request to it
	 * straight away.
	 */
	String apiUrl;
	View loadMoreView;
	JobParser jobParser;
    SwipeRefreshLayout swipeRefresh;


	View.OnClickListener filterClickListener = new FilterClickListener(this);

	AdapterView.OnItemClickListener itemClickListener = new JobItemClickListener(this);

	void loadJobs() {
		try {

			JobListLoader loader = new JobListLoader(this);
			loader.execute();
		} catch (Exception ex) {
			Logger.error(TAG, ex.getMessage(), ex);
		}
	}
	
	/**
	 * Each call drops the old adapter and job list, so a refresh that starts again at offset 0
	 * does not duplicate rows.
	 */
	public void resetList() {
		offset = 0;
		jobs = new ArrayList();
		adapter = new SeekerJobAdapter(context, R.layout.seeker_job_list, jobs);
		listView.setAdapter(adapter);
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		listView.setOnItemClickListener(itemClickListener);
		listView.setOnScrollListener(new LoadMoreScrollListener(this));
		loadJobs();
	}

	public void setApiUrl(String apiUrl) {
		this.apiUrl = apiUrl;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		this.rootView = super.onCreateView(inflater, container, savedInstanceState);
		// This layout replaces the view returned by super.onCreateView, and it is the view this
		// method returns.
		rootView = inflater.inflate(R.layout.seeker_job, container, false);
		context = getActivity();
		progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
		progressBar.setVisibility(View.VISIBLE);
		noResultView=rootView.findViewById(R.id.noresult);
		jobParser = new JobParser();
		rootView.findViewById(R.id.filterBtn).setOnClickListener(filterClickListener);
		listView = (ListView) rootView.findViewById(R.id.list);
		loadMoreView = LayoutInflater.from(context).inflate(R.layout.load_more, null, false);
		// The footer is added as not selectable. JobListLoader later shows it for the load-more
		// and "No More Jobs" states.
		listView.addFooterView(loadMoreView, null, false);
        swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swipyrefreshlayout);
        swipeRefresh.setColorSchemeColors(getResources().getColor(R.color.hirenods_color),
                getResources().getColor(R.color.secondary), getResources().getColor(R.color.red), getResources().getColor(R.color.yellow));
        swipeRefresh.setOnRefreshListener(new RefreshListener(this));
		resetList();
		return rootView;
	}

}
