/*
 * Click handler in the employer wizard that records a getting-started event and opens the login
 * screen. It uses the wizard itself as the context and does not finish it.
 */
package com.calsalix.connect;

import android.content.Intent;
import android.view.View;

import com.calsalix.analytics.EventTracker;

class WizardLoginClickListener implements View.OnClickListener
{

    private final EmployerWizard wizard;

    WizardLoginClickListener(EmployerWizard wizard)
    {
        this.wizard = wizard;
    }


    @Override
    public void onClick(View paramView)
    {

        Intent intent = new Intent(wizard, LoginActivity.class);
        EventTracker.tagGettingStartedButton("employer");
       wizard.startActivity(intent);
    }
}
