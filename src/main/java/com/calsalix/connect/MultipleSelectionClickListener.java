package com.calsalix.connect;

import android.view.View;

/**
 * Sends the button press on the multiple-selection step to the activity's saveSelectionAndNavigate().
 */
class MultipleSelectionClickListener implements View.OnClickListener {
    final NewJobMultipleSelctionActivity activity;

    MultipleSelectionClickListener(NewJobMultipleSelctionActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        this.activity.saveSelectionAndNavigate();
    }
}
