/*
 * Handles the work role choice. It saves "seeker" as the user_type preference, logs the button,
 * and opens the seeker wizard, mirroring the employer listener.
 */
package com.calsalix.connect;

import android.content.Intent;
import android.view.View;

import com.calsalix.analytics.EventTracker;
import com.calsalix.util.AppUtils;

class SeekerClickListener implements View.OnClickListener {
    final CalsalixWizard wizard;

    SeekerClickListener (CalsalixWizard wizard) {
        this.wizard = wizard;
    }

    public void onClick(View v) {
        // The role is saved before SeekerWizard starts, so it is already set when that screen
        // opens.
        AppUtils.setStringPreference(wizard.context, "user_type", "seeker");
        Intent intent = new Intent(wizard.context, SeekerWizard.class);
        EventTracker.tagChooseRoleButton("Choose As Work Btn");
        wizard.startActivity(intent);
    }
}
