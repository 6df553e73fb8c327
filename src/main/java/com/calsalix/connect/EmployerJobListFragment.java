/*
 * Shows the employer's posted jobs in a paged list with pull-to-refresh. onCreateView inflates the
 * layout, wires the create button, the footer and the refresh listener, then calls resetAndLoad,
 * which builds a fresh adapter and fetches the first page through JobListTask. The task, the
 * scroll listener and the refresh listener all read and write this fragment's package-private
 * fields, such as offset, hasMore, adapter, progressBar and loadMoreView. Together those fields
 * form the shared paging state.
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

import com.calsalix.adapter.EmployerJobAdapter;
import com.calsalix.analytics.EventTracker;
import com.calsalix.analytics.ScreenName;
import com.calsalix.util.JobParser;
import com.calsalix.util.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class EmployerJobListFragment extends BaseFragment {
	static String tag = EmployerJobListFragment.class.getName();
	View rootView;
	Context context;
	ProgressBar progressBar;
	private List jobs;
	View loadMoreView;
	private ListView listView;
	EmployerJobAdapter adapter = null;
	JobParser jobParser;
	/**
	 * Start index sent with each page request. JobListTask moves it forward by pageSize after each
	 * page that returns jobs, so it goes 0, 10, 20 and so on.
	 */
	int offset = 0;
	int pageSize = 10;
	/**
	 * The scroll listener clears this when it reaches the end of the list, and JobListTask sets it
	 * again only when a page returns jobs. Reaching the end again therefore does not start another
	 * request until such a page arrives.
	 */
	boolean hasMore = true;
	SwipeRefreshLayout swipeRefresh;
	AdapterView.OnItemClickListener itemClickListener = new JobListItemClickListener(this);

    private View.OnClickListener createJobClickListener = new CreateJobClickListener(this);

	/**
	 * Replaces the list and adapter and sets offset back to 0, so a refresh starts again from the
	 * first page. The listeners are reattached to the same ListView on each call.
	 */
	final void resetAndLoad(){
		offset = 0;
		jobs = new ArrayList();
		adapter = new EmployerJobAdapter(context,R.layout.employer_job_list,jobs);
		listView.setAdapter(adapter);
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		listView.setOnItemClickListener(itemClickListener);
		listView.setOnScrollListener(new JobListScrollListener(this));
		loadNextPage();
	}

	final void loadNextPage() {
		try{
			// Each call starts a new task. The empty Map array is enough because the task builds
			// its request from this fragment's fields.
			new JobListTask(this).execute(new Map[0]);
		}catch(Exception ex){
			Logger.error(tag, ex.getMessage(),ex);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
		rootView = inflater.inflate(R.layout.employer_job, container, false);
		getActivity().setTitle(getString(R.string.inbox));
		context = getActivity();
		progressBar = (ProgressBar)rootView.findViewById(R.id.progressBar);
		progressBar.setVisibility(View.VISIBLE);
		jobParser = new JobParser();
		rootView.findViewById(R.id.create_icon).setOnClickListener(createJobClickListener);
		listView =  (ListView)rootView.findViewById(R.id.list);
		// The footer is added here, before resetAndLoad sets the adapter; JobListTask later
		// toggles its visibility and text.
		loadMoreView = LayoutInflater.from(context).inflate(R.layout.load_more,null,false);
		listView.addFooterView(loadMoreView, null, false);
		swipeRefresh = (SwipeRefreshLayout)rootView.findViewById(R.id.swipyrefreshlayout);
		swipeRefresh.setColorSchemeColors(getResources().getColor(R.color.hirenods_color),getResources().getColor(R.color.secondary),getResources().getColor(R.color.red),getResources().getColor(R.color.yellow));
		swipeRefresh.setOnRefreshListener(new JobListRefreshListener(this));
		resetAndLoad();
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		EventTracker.trackScreen(ScreenName.EmployerInbox.name());
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}


	@Override
	public void onStart(){
		super.onStart();
	}
}
