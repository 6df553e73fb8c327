/*
 * Restores the description field's hint from resources when the field loses focus, putting back
 * the hint that DescriptionTouchListener clears on touch.
 */
package com.calsalix.connect;

import android.view.View;

class DescriptionFocusListener implements View.OnFocusChangeListener {
    final NewJobDetailsActivity activity;

    DescriptionFocusListener(NewJobDetailsActivity activity) {
        this.activity = activity;
    }

    public void onFocusChange(View view, boolean hasFocus) {
        // Gaining focus leaves the hint unchanged.
        if (!hasFocus) {
            this.activity.descriptionField.setHint(this.activity.getResources().getString(R.string.new_job_desc_hint));
        }
    }
}
