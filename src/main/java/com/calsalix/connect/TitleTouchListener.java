/*
 * Clears the title field's hint as soon as the field is touched, and TitleFocusListener restores
 * it when focus leaves.
 */
package com.calsalix.connect;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

class TitleTouchListener implements View.OnTouchListener {
    final NewJobDetailsActivity activity;

    TitleTouchListener(NewJobDetailsActivity activity) {
        this.activity = activity;
    }

    @SuppressLint({"ClickableViewAccessibility"})
    public boolean onTouch(View view, MotionEvent motionEvent) {
        this.activity.headlineField.setHint("");
        // Returning false leaves the touch unconsumed, so the field still takes focus and places
        // the cursor as usual.
        return false;
    }
}
