/*
 * Shows the first-run screen where the user chooses between two roles, each button wired to its
 * own click listener that is built with this activity. onCreate sets the layout, hides the action
 * bar and blackens the status bar on Lollipop and later. It reports a no-internet error through
 * the base class handler when the network check fails, and onResume records the screen view for
 * analytics.
 */
package com.calsalix.connect;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.calsalix.analytics.EventTracker;
import com.calsalix.analytics.ScreenName;

@SuppressLint("NewApi")
public class CalsalixWizard extends BaseActivity {

    Context context;

    View.OnClickListener employerClickListener = new EmployerClickListener(
            this);

    View.OnClickListener seekerClickListener = new SeekerClickListener(this);

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.pager1);
        getSupportActionBar().hide();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.black));
        }
        findViewById(R.id.employer).setOnClickListener(employerClickListener);
        findViewById(R.id.seeker).setOnClickListener(seekerClickListener);
        // The error is raised only after both listeners are attached, so the buttons stay wired
        // when there is no connection.
        if (!isNetworkAvailable()) {
            handleError(404, getResources().getString(
                    R.string.no_internet_msg), context);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        EventTracker.trackScreen(ScreenName.Wizard.name());
    }

}
