package com.calsalix.connect;

import android.view.View;

import com.c.a.a_2;
import com.c.a.ae;
import com.calsalix.util.AppUtils;

/**
 * Opens an FAQ dialog that matches the stored user type.
 */
class SingleSelectionFaqClickListener implements View.OnClickListener {
    final NewJobSingleSelctionActivity activity;

    SingleSelectionFaqClickListener(NewJobSingleSelctionActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        // Any user_type other than "employer", compared case-insensitively, gets the freelancer
        // layout. This includes an unset type.
        int i = AppUtils.getStringPreference(this.activity.context, "user_type", "").equalsIgnoreCase("employer") ? R.layout.employer_single_selection_faq : R.layout.freelancer_single_selection_faq;
        final a_2 dialog = a_2.a(this.activity.context).a(new FaqDialogClickListener(this)).b(false).b(R.anim.slide_up_dialog).c(R.anim.slide_out_dialog).a(10, 0, 10, 0).a(80).a(new ae(i)).a(true).a();
        // The cancel button is wired on this dialog instance before the final call on it.
        dialog.a(R.id.cancel).setOnClickListener(new CancelDialogClickListener(this, dialog));
        dialog.a();
    }
}
