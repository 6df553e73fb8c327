/*
 * Handles the hire role choice. It saves "employer" as the user_type preference, logs the button,
 * and opens the employer wizard from the wizard screen.
 */
package com.calsalix.connect;

import android.content.Intent;
import android.view.View;

import com.calsalix.analytics.EventTracker;
import com.calsalix.util.AppUtils;

class EmployerClickListener implements View.OnClickListener {
    final CalsalixWizard wizard;

    EmployerClickListener (CalsalixWizard wizard) {
        this.wizard = wizard;
    }

    public void onClick(View v) {
        // The preference is written before startActivity, so the role is already saved when
        // EmployerWizard launches.
        AppUtils.setStringPreference(wizard.context, "user_type", "employer");
        Intent intent = new Intent(wizard.context, EmployerWizard.class);
        EventTracker.tagChooseRoleButton("Choose As Hire Btn");
        wizard.startActivity(intent);
    }
}
