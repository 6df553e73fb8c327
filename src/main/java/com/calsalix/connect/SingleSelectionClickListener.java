package com.calsalix.connect;

import android.view.View;

/**
 * Sends the button press on the single-selection step to the activity's saveSelection().
 */
class SingleSelectionClickListener implements View.OnClickListener {
    final NewJobSingleSelctionActivity activity;

    SingleSelectionClickListener(NewJobSingleSelctionActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        this.activity.saveSelection();
    }
}
