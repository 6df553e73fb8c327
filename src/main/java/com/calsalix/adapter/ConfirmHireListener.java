/*
 * Confirms a hire from a dialog: asks the adapter's fragment to set the freelancer's status to
 * INPROGRESS, tags the hire action, turns the row's hire button into a green "Hired" label that no
 * longer responds to taps, then dismisses the dialog.
 */
package com.calsalix.adapter;

import android.app.Dialog;
import android.view.View;

import com.calsalix.analytics.EventTracker;
import com.calsalix.connect.R;
import com.calsalix.model.Freelancer;

class ConfirmHireListener implements View.OnClickListener {

	final FreelancerHolder holder;
	final Dialog dialog;
	final Freelancer freelancer;
	final ShortlistedAdapter adapter;

	ConfirmHireListener(ShortlistedAdapter adapter, Freelancer freelancer, FreelancerHolder holder,
			Dialog dialog) {
		this.adapter = adapter;
		this.freelancer = freelancer;
		this.holder = holder;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {

		adapter.fragment.updateStatus("INPROGRESS",freelancer);

		EventTracker.tagEmployerSeekerAction("hire_seeker");

		holder.hireButton.setText("Hired");
		holder.hireButton.setTextColor(adapter.context.getResources().getColor(
				R.color.green));
		// Clearing the listener stops a second tap from repeating the hire.
		holder.hireButton.setOnClickListener(null);
		holder.hireStatusLayout.setBackgroundColor(adapter.context.getResources().getColor(
				R.color.green));
		
		dialog.dismiss();
	}

}
