/*
 * Row click handler: it reads the row index from the holder's position label, looks up the
 * Freelancer in ShortlistedAdapter, tags analytics with the job status, and passes the freelancer
 * to the adapter's fragment.
 */
package com.calsalix.adapter;

import android.view.View;

import com.calsalix.analytics.EventTracker;
import com.calsalix.model.Freelancer;
import com.calsalix.util.Logger;

/**
 * Opens the chat for the clicked row. The Localytics chat tag is sent only when the freelancer has
 * a job status.
 */
class FreelancerChatClickListener implements View.OnClickListener {

	final ShortlistedAdapter adapter;

	FreelancerChatClickListener(ShortlistedAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View view) {
		try {
			// The row index comes back from the holder's position label. A non-numeric label
			// throws here and is only logged.
			FreelancerHolder holder = adapter.getHolder(view);
			String itemPosition = holder.positionLabel.getText().toString();
			int position = Integer.parseInt(itemPosition);
			Freelancer freelancer = adapter.getFreelancer(position);
			
			if(freelancer!=null && freelancer.getUserJobStatus() != null){
				EventTracker.tagEmployerChatButton(freelancer.getUserJobStatus(),false);
			}
			
			// openChat is called even when the freelancer is null.
			adapter.fragment.openChat(freelancer);
		} catch (Exception e) {
			// Any exception from the lookup, the tagging or openChat is logged under the adapter's
			// TAG, and the click has no other effect.
			Logger.error(adapter.TAG, e.getMessage(), e);
		}
	}

}
