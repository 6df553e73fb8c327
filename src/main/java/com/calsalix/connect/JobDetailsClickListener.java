package com.calsalix.connect;

import android.view.View;

/**
 * Sends the button press on the job details step to the activity's validateJobDetails().
 */
class JobDetailsClickListener implements View.OnClickListener {
    final NewJobDetailsActivity activity;

    JobDetailsClickListener(NewJobDetailsActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        this.activity.validateJobDetails();
    }
}
