/*
 * Handles a tap on a shortlisted freelancer's call control. It reads the row position from the
 * holder's label and looks up that freelancer in the adapter. It then opens the phone dialer with
 * their number filled in, and tags a click-to-call event when a job status exists.
 */
package com.calsalix.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.calsalix.analytics.EventTracker;
import com.calsalix.model.Freelancer;
import com.calsalix.util.Logger;

class CallClickListener implements View.OnClickListener {

	final ShortlistedAdapter adapter;

	CallClickListener(ShortlistedAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View view) {
		try {
			FreelancerHolder holder = adapter.getHolder(view);
			String itemPosition = holder.positionLabel.getText().toString();
			// The position is parsed from the label text, so a label that is not a number throws
			// here and the catch below logs it.
			int position = Integer.parseInt(itemPosition);
			Freelancer freelancer = adapter.getFreelancer(position);
			// Returns without dialing when the clicked row's freelancer has no phone.
			if(freelancer.getPhoneNumber() == null ||  freelancer.getPhoneNumber().isEmpty()){
			    return;
			}

			Intent intent = new Intent(Intent.ACTION_DIAL);
			intent.setData(Uri.parse("tel:" + freelancer.getPhoneNumber()
					.toString()));
			if(freelancer!=null && freelancer.getUserJobStatus() != null){
				EventTracker.tagEmployerClickToCall(freelancer.getUserJobStatus());
			}
			adapter.context.startActivity(intent);

		} catch (Exception e) {
			Logger.error(adapter.TAG, e.getMessage(), e);
		}
	}

}
