/*
 * Click handler on the welcome screen that starts the employer main screen, using the welcome
 * activity's context field. The welcome activity is not finished here.
 */
package com.calsalix.connect;

import android.content.Intent;
import android.view.View;

class WelcomeMainClickListener implements View.OnClickListener
{

    private final EmployerWelcomeActivity activity;

    WelcomeMainClickListener(EmployerWelcomeActivity activity)
    {
        this.activity = activity;
    }


    @Override
    public void onClick(View paramView)
    {

       Intent intent = new Intent(activity.context, EmployerMainActivity.class);
        activity.startActivity(intent);
    }
}
