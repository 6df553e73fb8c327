package com.calsalix.connect;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.calsalix.analytics.EventTracker;
import com.calsalix.model.Job;

class JobItemClickListener implements AdapterView.OnItemClickListener {
	final SeekerJobsFragment fragment;

	JobItemClickListener(SeekerJobsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView l, View v, int position, long id) {
		// The job at the tapped row goes into the shared object store; its key is the "jobRef" extra.
		Job job = fragment.adapter.getJob(position);
		Intent jobDetails = new Intent(fragment.context, SeekerJobDetailsFragment.class);
		jobDetails.putExtra("jobRef", ApplicationContext.getInstance().getObjectStore().store(job));
		// The analytics event is sent only when the job and its id are non-null; the screen opens
		// either way.
		if (job != null && job.getJobId() != null) {
			EventTracker.tagSeekerViewJobDetail(job.getJobId());
		}
		fragment.startActivity(jobDetails);

	}
}
