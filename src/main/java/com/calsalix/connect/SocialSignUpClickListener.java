/*
 * Sign-up button listener that starts SocialLoginTask with the fragment's provider and the person
 * it loaded.
 */
package com.calsalix.connect;

import android.view.View;

class SocialSignUpClickListener implements View.OnClickListener {
	final SocialProfileFragment fragment;

	SocialSignUpClickListener(SocialProfileFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		new SocialLoginTask((BaseActivity) fragment.getActivity(), fragment.loginProvider, fragment.person).execute();
	}
}
