/*
 * Restores the title field's hint from resources when the field loses focus, putting back the hint
 * that TitleTouchListener clears on touch.
 */
package com.calsalix.connect;

import android.view.View;

class TitleFocusListener implements View.OnFocusChangeListener {
    final NewJobDetailsActivity activity;

    TitleFocusListener(NewJobDetailsActivity activity) {
        this.activity = activity;
    }

    public void onFocusChange(View view, boolean hasFocus) {
        // Gaining focus leaves the hint unchanged.
        if (!hasFocus) {
            this.activity.headlineField.setHint(this.activity.getResources().getString(R.string.text_title_hint));
        }
    }
}
