/*
 * Click handler that dismisses the dialog it was given, whatever view inside that dialog it is
 * attached to.
 */
package com.calsalix.connect;

import android.app.Dialog;
import android.view.View;

class DialogDismissListener implements View.OnClickListener {
    final Object fragment;
    final Dialog dialog;

    DialogDismissListener (Object fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    public void onClick(View view) {
        dialog.dismiss();
    }
}
