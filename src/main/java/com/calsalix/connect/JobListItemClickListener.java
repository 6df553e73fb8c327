/*
 * Item click handler that holds the job list fragment it was built with; the fragment registers it
 * on its list in resetAndLoad.
 */
package com.calsalix.connect;

import android.view.View;
import android.widget.AdapterView;

class JobListItemClickListener implements AdapterView.OnItemClickListener {

	private final EmployerJobListFragment fragment;

	JobListItemClickListener(EmployerJobListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}
}
