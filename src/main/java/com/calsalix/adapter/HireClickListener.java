/*
 * Handles a tap on the Hired count of an employer job row by opening the
 * ShortlistedFreelancerFragment screen for that job with the boolean extra "hired" set to true.
 * The row index comes from the holder's positionText and the Job goes into the application object
 * store. Only its Long key is sent as "jobRef"; errors are logged and swallowed.
 */
package com.calsalix.adapter;

import android.content.Intent;
import android.view.View;

import com.calsalix.connect.ApplicationContext;
import com.calsalix.connect.ShortlistedFreelancerFragment;
import com.calsalix.model.Job;
import com.calsalix.util.Logger;

class HireClickListener implements View.OnClickListener {
    final EmployerJobAdapter adapter;

    HireClickListener(EmployerJobAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        try {
            EmployerJobHolder holder = adapter.getHolder(view);
            int position = Integer.parseInt(holder.positionText.getText().toString());
            Job job = adapter.getJob(position);
            Intent intent = new Intent(adapter.context, ShortlistedFreelancerFragment.class);
            Long jobId = ApplicationContext.getInstance().getObjectStore().store(job);
            intent.putExtra("jobRef", jobId);
            intent.putExtra("hired", true);
            adapter.context.startActivity(intent);
        } catch (Exception ex) {
            Logger.error(EmployerJobAdapter.TAG, ex.getMessage(), ex);
        }
    }

}
