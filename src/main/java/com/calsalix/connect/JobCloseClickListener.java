/*
 * Click handler for the Close button of the close-job dialog.
 */
package com.calsalix.connect;

import android.app.Dialog;
import android.view.View;

/**
 * The Close button of the close-job dialog: sends the close and dismisses the dialog.
 */
class JobCloseClickListener implements View.OnClickListener {
	final EmployerJobDetailsFragment fragment;
	final Dialog dialog;

	JobCloseClickListener(EmployerJobDetailsFragment fragment, Dialog dialog) {
		this.fragment = fragment;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		// The close is requested before dismissing, so the fragment acts while the dialog is still
		// on screen.
		fragment.closeJob();
		dialog.dismiss();
	}
}
