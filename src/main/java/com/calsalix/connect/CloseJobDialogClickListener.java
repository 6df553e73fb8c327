/*
 * Holds only the task and reads its fragment field at click time, so that field must be set before
 * a click.
 */
package com.calsalix.connect;

import android.view.View;

/**
 * Reaches the fragment through the task that attached this listener and opens its close-job dialog.
 */
class CloseJobDialogClickListener implements View.OnClickListener {
	
	private final JobDetailsTask task;
	
	CloseJobDialogClickListener(JobDetailsTask task) {
		this.task=task;
	}

	@Override
	public void onClick(View v) {
		task.fragment.showCloseJobDialog();

    }


}
