package com.calsalix.connect;

import android.view.View;

import com.c.a.a_2;

/**
 * Keeps the dialog it was built with, so cancel acts only on that instance.
 */
class CancelDialogClickListener implements View.OnClickListener {
    final a_2 dialog;
    final SingleSelectionFaqClickListener parent;

    CancelDialogClickListener(SingleSelectionFaqClickListener singleSelectionFaqClickListener, a_2 dialog) {
        this.parent = singleSelectionFaqClickListener;
        this.dialog = dialog;
    }

    public void onClick(View view) {
        this.dialog.c();
    }
}
