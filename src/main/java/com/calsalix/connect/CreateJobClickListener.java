/*
 * Click handler for the job list's create button. It records a post-job analytics event, then
 * starts the job category screen from the owning fragment, using the fragment's stored context.
 */
package com.calsalix.connect;

import android.content.Intent;
import android.view.View;

import com.calsalix.analytics.EventTracker;

class CreateJobClickListener implements View.OnClickListener {

	private final EmployerJobListFragment fragment;

	CreateJobClickListener(EmployerJobListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(fragment.context,JobCategoryActivity.class);
		EventTracker.tagEmployerJobAction("post_job");
		fragment.startActivity(intent);
	}

}
