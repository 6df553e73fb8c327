/*
 * Click listener that calls saveProfile on its CompanyProfileActivity, so the save logic stays in
 * the activity.
 */
package com.calsalix.connect;

import android.view.View;

class CompanyProfileClickListener implements View.OnClickListener {
	final CompanyProfileActivity activity;

	CompanyProfileClickListener(CompanyProfileActivity companyProfileActivity) {
		this.activity = companyProfileActivity;
	}

	@Override
	public void onClick(View v) {
		activity.saveProfile();
	}
}
