package com.calsalix.connect;

import android.view.View;

import com.c.a.a_2;
import com.c.a.t;

/**
 * Its click callback does nothing. Cancelling is handled by CancelDialogClickListener.
 */
class FaqDialogClickListener implements t {
    final SingleSelectionFaqClickListener parent;

    FaqDialogClickListener(SingleSelectionFaqClickListener singleSelectionFaqClickListener) {
        this.parent = singleSelectionFaqClickListener;
    }

    public void onClick(a_2 dialog, View view) {
    }
}
