/*
 * Dismisses the FAQ dialog built by SingleSelectionFaqClickListener when the dialog's cancel
 * button is pressed, and holds that parent listener alongside the dialog.
 */
package com.calsalix.connect;

import android.view.View;

import com.orhanobut.dialogplus.DialogPlus;

class CancelDialogClickListener implements View.OnClickListener {
    final DialogPlus dialog;
    final SingleSelectionFaqClickListener parent;

    CancelDialogClickListener(SingleSelectionFaqClickListener singleSelectionFaqClickListener, DialogPlus dialog) {
        this.parent = singleSelectionFaqClickListener;
        this.dialog = dialog;
    }

    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
