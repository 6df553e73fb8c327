/*
 * Shows a FAQ dialog on the single-selection step, choosing the employer or freelancer layout from
 * the stored user type. Each click builds a new bottom-anchored, cancelable DialogPlus with slide
 * animations, and wires its cancel button before showing it.
 */
package com.calsalix.connect;

import android.view.Gravity;
import android.view.View;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.calsalix.util.AppUtils;

class SingleSelectionFaqClickListener implements View.OnClickListener {
    final NewJobSingleSelctionActivity activity;

    SingleSelectionFaqClickListener(NewJobSingleSelctionActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        // Only "employer", compared ignoring case, picks the employer layout, while any other
        // value, including the "" default, picks the freelancer layout.
        int layout = AppUtils.getStringPreference(this.activity.context, "user_type", "").equalsIgnoreCase("employer") ? R.layout.employer_single_selection_faq : R.layout.freelancer_single_selection_faq;
        final DialogPlus dialog = DialogPlus.newDialog(this.activity.context).setOnClickListener(new FaqDialogClickListener(this)).setExpanded(false).setInAnimation(R.anim.slide_up_dialog).setOutAnimation(R.anim.slide_out_dialog).setMargin(10, 0, 10, 0).setGravity(Gravity.BOTTOM).setContentHolder(new ViewHolder(layout)).setCancelable(true).create();
        // The cancel button is looked up after create(), once the dialog's content view exists.
        dialog.findViewById(R.id.cancel).setOnClickListener(new CancelDialogClickListener(this, dialog));
        dialog.show();
    }
}
