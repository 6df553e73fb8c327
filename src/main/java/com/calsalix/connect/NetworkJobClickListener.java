/*
 * Handles a tap on a network job row by taking the job at that position from the fragment's
 * adapter and launching a screen with it.
 */
package com.calsalix.connect;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.calsalix.model.Job;

class NetworkJobClickListener implements AdapterView.OnItemClickListener {
    final NetworkJobsFragment fragment;

    NetworkJobClickListener(NetworkJobsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        Job job = fragment.adapter.getJobAt(position);
        Intent intent = new Intent(fragment.context, SeekerJobDetailsFragment.class);
        // The job object itself is not put in the intent; it is kept in the shared object store,
        // and only the returned reference travels as "jobRef".
        intent.putExtra("jobRef", ApplicationContext.getInstance().getObjectStore().store(job));
        fragment.context.startActivity(intent);

    }
}
