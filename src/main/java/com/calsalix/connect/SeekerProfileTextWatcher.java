/*
 * Shows the clear button (R.id.clear) only while the watched text is non-empty, so there is
 * nothing to clear when the field is blank.
 */
package com.calsalix.connect;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class SeekerProfileTextWatcher implements TextWatcher {
	final SeekerProfileActivity activity;

	SeekerProfileTextWatcher(SeekerProfileActivity seekerProfileActivity) {
		this.activity = seekerProfileActivity;
	}

	/**
	 * The before and after callbacks are left empty; visibility is decided from the full text that
	 * onTextChanged receives.
	 */
	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// onTextChanged gets the whole new text after each edit. Setting the text to "" therefore
		// hides the button, and typing one character shows it again.
		if (s == null || s.toString().isEmpty()) {
			activity.findViewById(R.id.clear)
					.setVisibility(View.GONE);
		} else {
			activity.findViewById(R.id.clear)
					.setVisibility(View.VISIBLE);
		}
	}
}
