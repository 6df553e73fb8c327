/*
 * Keeps the activity's distanceRange in step with the seek bar and shows it in a label such as
 * "Distance with in ( 75km )", with a floor of 50 km.
 */
package com.calsalix.connect;

import android.widget.SeekBar;
import android.widget.TextView;

class DistanceSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final NewJobAdditionalDetailsActivity activity;

    DistanceSeekBarListener(NewJobAdditionalDetailsActivity activity) {
        this.activity = activity;
    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Stored before the check, so a value under 50 is held only until the snap-back below
        // replaces it.
        this.activity.distanceRange = progress;
        // The distance never goes below 50 km
        if (this.activity.distanceRange < 50) {
            // setProgress calls this listener again with 50, which stores 50 and updates the
            // label. For example, dragging to 30 ends with distanceRange 50 and the label showing
            // "( 50km )".
            seekBar.setProgress(50);
        } else {
            ((TextView) this.activity.findViewById(R.id.distanceTxt)).setText("Distance with in ( " + this.activity.distanceRange + "km )");
        }
    }

    /**
     * Refreshes the label when a drag begins, and onStopTrackingTouch does the same when it ends.
     */
    public void onStartTrackingTouch(SeekBar seekBar) {
        ((TextView) this.activity.findViewById(R.id.distanceTxt)).setText("Distance with in ( " + this.activity.distanceRange + "km )");
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
        ((TextView) this.activity.findViewById(R.id.distanceTxt)).setText("Distance with in ( " + this.activity.distanceRange + "km )");
    }
}
