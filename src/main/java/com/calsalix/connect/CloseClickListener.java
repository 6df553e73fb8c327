/*
 * Closes the additional-details activity when pressed, which returns to whatever the back stack
 * holds beneath it.
 */
package com.calsalix.connect;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final NewJobAdditionalDetailsActivity activity;

    CloseClickListener(NewJobAdditionalDetailsActivity newJobAdditionalDetailsActivity) {
        this.activity = newJobAdditionalDetailsActivity;
    }

    public void onClick(View view) {
        this.activity.finish();
    }
}
