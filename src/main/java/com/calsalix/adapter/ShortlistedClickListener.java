/*
 * Handles a tap on the Liked (shortlisted) count of an employer job row by opening the
 * ShortlistedFreelancerFragment screen without the "hired" extra. The row index is parsed from
 * positionText and the Job is placed in the application object store. Only its Long key is sent as
 * "jobRef", and any failure is logged.
 */
package com.calsalix.adapter;

import android.content.Intent;
import android.view.View;

import com.calsalix.connect.ApplicationContext;
import com.calsalix.connect.ShortlistedFreelancerFragment;
import com.calsalix.model.Job;
import com.calsalix.util.Logger;

class ShortlistedClickListener implements View.OnClickListener {
    final EmployerJobAdapter adapter;

    ShortlistedClickListener(EmployerJobAdapter adapter) {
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
            adapter.context.startActivity(intent);
        } catch (Exception ex) {
            Logger.error(EmployerJobAdapter.TAG, ex.getMessage(), ex);
        }
    }
}
