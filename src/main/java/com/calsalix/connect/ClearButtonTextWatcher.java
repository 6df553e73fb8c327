/*
 * Shows the activity's clear button while the watched text is non-empty and hides it once the text
 * is empty, reacting to every change through onTextChanged. The before and after callbacks take no
 * action.
 */
package com.calsalix.connect;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class ClearButtonTextWatcher implements TextWatcher {
    final NewJobAdditionalDetailsActivity activity;

    ClearButtonTextWatcher(NewJobAdditionalDetailsActivity activity) {
        this.activity = activity;
    }

    public void afterTextChanged(Editable editable) {
    }

    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // A null or zero-length sequence counts as empty, while anything else, even a single
        // space, shows the button.
        if (charSequence == null || charSequence.toString().isEmpty()) {
            this.activity.findViewById(R.id.clear).setVisibility(View.GONE);
        } else {
            this.activity.findViewById(R.id.clear).setVisibility(View.VISIBLE);
        }
    }
}
