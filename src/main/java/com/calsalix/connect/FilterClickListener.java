/*
 * Opens a DialogPlus list of four fixed filters (Applied, Shortlisted, Hired, Archived) when the
 * filter button of SeekerJobsFragment is clicked. Row taps go to a FilterItemListener, which is
 * given this listener and the same adapter.
 */
package com.calsalix.connect;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

class FilterClickListener implements View.OnClickListener {
	final SeekerJobsFragment fragment;

	FilterClickListener(SeekerJobsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		ArrayAdapter<String> organizationNameAdapter = new ArrayAdapter<String>(fragment.context,
				android.R.layout.simple_list_item_1, new String[] { "Applied", "Shortlisted", "Hired", "Archived" });
		
		// Initialize CustomDialog
		TextView dialogTitleTV = new TextView(fragment.context);
		dialogTitleTV.setText("Select Filter");

		com.orhanobut.dialogplus.DialogPlus.newDialog(fragment.context).setAdapter(organizationNameAdapter).setOnItemClickListener(new FilterItemListener(this, organizationNameAdapter)).setExpanded(true).create().show();
	}
}
