/*
 * Opens the EmployerJobDetailsFragment screen when a whole employer job row is tapped. It records
 * an analytics event and passes the job as an object-store key in "jobRef".
 */
package com.calsalix.adapter;

import android.content.Intent;
import android.view.View;

import com.calsalix.analytics.EventTracker;
import com.calsalix.connect.ApplicationContext;
import com.calsalix.connect.EmployerJobDetailsFragment;

class JobDetailsClickListener implements View.OnClickListener {

    final EmployerJobAdapter adapter;

    JobDetailsClickListener(EmployerJobAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {

        EmployerJobHolder holder = adapter.getHolder(view);
        // This listener has no try/catch, so a missing holder or a position that cannot be parsed
        // propagates out of onClick.
        int position = Integer.parseInt(holder.positionText.getText().toString());
        Intent intent = new Intent(adapter.context, EmployerJobDetailsFragment.class);
        Long jobId =ApplicationContext.getInstance().getObjectStore().store(adapter.getJob(position));
        EventTracker.tagEmployerViewJobDetail();
        intent.putExtra("jobRef", jobId);
        adapter.context.startActivity(intent);

}
}
