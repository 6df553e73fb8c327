/*
 * Dialog button handler that dismisses the dialog and then finishes the activity it was given,
 * closing that screen.
 */
package com.calsalix.connect;

import android.content.DialogInterface;

class FinishOnClickListener implements DialogInterface.OnClickListener {

    final BaseActivity activity;

    FinishOnClickListener(BaseActivity a) {
        activity = a;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }

}
