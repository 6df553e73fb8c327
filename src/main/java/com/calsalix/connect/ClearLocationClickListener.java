/*
 * Empties the location field and drops the stored coordinates, so the coordinates no longer refer
 * to a previously chosen place.
 */
package com.calsalix.connect;

import android.view.View;

class ClearLocationClickListener implements View.OnClickListener {
    final NewJobAdditionalDetailsActivity activity;

    ClearLocationClickListener(NewJobAdditionalDetailsActivity newJobAdditionalDetailsActivity) {
        this.activity = newJobAdditionalDetailsActivity;
    }

    public void onClick(View view) {
        if (this.activity.locationField != null) {
            this.activity.locationField.setText("");
        }
        // Reset even when the field is null, so coordinates never outlive the cleared text.
        this.activity.selectedLatLng = null;
    }
}
