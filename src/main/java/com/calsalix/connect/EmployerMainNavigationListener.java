/*
 * Opens the employer main screen from the job-success screen. The NEW_TASK and CLEAR_TASK flags
 * start a fresh task and discard the back stack left by job creation.
 */
package com.calsalix.connect;

import android.content.Intent;
import android.view.View;

class EmployerMainNavigationListener implements View.OnClickListener {
    final NewJobSuccessMsgActivity activity;

    EmployerMainNavigationListener(NewJobSuccessMsgActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        Intent intent = new Intent(this.activity.context, EmployerMainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        this.activity.startActivity(intent);
        this.activity.finish();
    }
}
