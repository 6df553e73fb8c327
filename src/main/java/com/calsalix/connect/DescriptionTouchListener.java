/*
 * Clears the description field's hint as soon as the field is touched, and
 * DescriptionFocusListener restores it when focus leaves.
 */
package com.calsalix.connect;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

class DescriptionTouchListener implements View.OnTouchListener {
    final NewJobDetailsActivity activity;

    DescriptionTouchListener(NewJobDetailsActivity activity) {
        this.activity = activity;
    }

    @SuppressLint({"ClickableViewAccessibility"})
    public boolean onTouch(View view, MotionEvent motionEvent) {
        this.activity.descriptionField.setHint("");
        // Returning false leaves the touch unconsumed, so the field still takes focus and places
        // the cursor as usual.
        return false;
    }
}
