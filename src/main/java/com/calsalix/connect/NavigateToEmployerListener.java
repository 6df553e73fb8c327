/*
 * Click handler that opens EmployerMainActivity. It builds the intent on the fragment's
 * activityContext but launches it through the fragment's own startActivity, with no flags or
 * extras.
 */
package com.calsalix.connect;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;

class NavigateToEmployerListener implements View.OnClickListener {

	final AppliedFreelancerFragment fragment;
	
	NavigateToEmployerListener(AppliedFreelancerFragment fragment) {
		this.fragment=fragment;
	}
	
	@SuppressLint("NewApi")
	@Override
	 public void onClick(View view) {
		Intent intent = new Intent(fragment.activityContext, EmployerMainActivity.class);
		fragment.startActivity(intent);
	}

}
