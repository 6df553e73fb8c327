package com.calsalix.connect;

import android.view.View;

/**
 * Sends the additional-details button press to the activity's submitJob().
 */
class AdditionalDetailsClickListener implements View.OnClickListener {
    final NewJobAdditionalDetailsActivity activity;

    AdditionalDetailsClickListener(NewJobAdditionalDetailsActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        this.activity.submitJob();
    }
}
