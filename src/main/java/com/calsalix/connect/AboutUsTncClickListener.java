/*
 * Opens the terms-and-conditions screen when the attached view is clicked. It builds the intent
 * from the about-us activity's context field and starts it from that same activity.
 */
package com.calsalix.connect;

import android.content.Intent;
import android.view.View;

class AboutUsTncClickListener implements View.OnClickListener
{

    private final AboutUsActivity activity;

    AboutUsTncClickListener(AboutUsActivity activity)
    {
        this.activity = activity;
    }


    @Override
    public void onClick(View paramView)
    {

       Intent intent = new Intent(activity.context, TncActivity.class);
        activity.startActivity(intent);
    }
}
