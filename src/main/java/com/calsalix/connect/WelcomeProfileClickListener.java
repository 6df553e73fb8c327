/*
 * Click handler on the welcome screen that records an employer welcome-button event and opens the
 * company profile screen. It then finishes the welcome activity, so Back does not return to it.
 */
package com.calsalix.connect;

import android.content.Intent;
import android.view.View;

import com.calsalix.analytics.EventTracker;

class WelcomeProfileClickListener implements View.OnClickListener
{

    private final EmployerWelcomeActivity activity;

    WelcomeProfileClickListener(EmployerWelcomeActivity activity)
    {
        this.activity = activity;
    }


    @Override
    public void onClick(View paramView)
    {

       Intent intent = new Intent(activity.context, CompanyProfileActivity.class);
        EventTracker.tagWelcomeButton("employer");
       activity.startActivity(intent);
       activity.finish();
    }
}
