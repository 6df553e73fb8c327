/*
 * Click listener given to the FAQ dialog, but its onClick takes no action, so taps on dialog
 * content do nothing and closing is left to CancelDialogClickListener.
 */
package com.calsalix.connect;

import android.view.View;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnClickListener;

class FaqDialogClickListener implements OnClickListener {
    final SingleSelectionFaqClickListener parent;

    FaqDialogClickListener(SingleSelectionFaqClickListener singleSelectionFaqClickListener) {
        this.parent = singleSelectionFaqClickListener;
    }

    public void onClick(DialogPlus dialog, View view) {
    }
}
