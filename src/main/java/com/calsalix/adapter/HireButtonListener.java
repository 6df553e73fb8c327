/*
 * Resolves the row's Freelancer from the holder's position label, then passes the holder, the
 * freelancer, a title and the question text to ShortlistedAdapter.showHireDialog.
 */
package com.calsalix.adapter;

import android.view.View;

import com.calsalix.model.Freelancer;
import com.calsalix.util.Logger;

/**
 * Asks for confirmation before hiring the clicked row's freelancer. No hire happens in this
 * listener.
 */
class HireButtonListener implements View.OnClickListener {
	
	final ShortlistedAdapter adapter;

	HireButtonListener(ShortlistedAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View view) {
		try {
			FreelancerHolder holder = adapter.getHolder(view);
			String itemPosition = holder.positionLabel.getText().toString();
			int position = Integer.parseInt(itemPosition);
			Freelancer freelancer = adapter.getFreelancer(position);
			// A null first or last name is shown as "null" in the prompt.
			adapter.showHireDialog(holder, freelancer, "Confirm", "Are you sure you want to Hire "
							+ freelancer.getFirstName() + " " + freelancer.getLastName()
							+ "?");
		} catch (Exception e) {
			// A non-numeric label or a null freelancer throws before showHireDialog runs, so no
			// dialog appears and only the log records the failure.
			Logger.error(adapter.TAG, e.getMessage(), e);
		}
	}

}
