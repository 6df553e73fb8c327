/*
 * Holds the views of one SeekerJobAdapter row, stored in the row's tag so recycled rows skip the
 * lookups. position keeps the row index as text for ChatClickListener, and employerJob is the
 * container whose background color reflects the application state.
 */
package com.calsalix.adapter;

import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calsalix.connect.FloatingActionButton;

class SeekerJobHolder {
    final SeekerJobAdapter owner;
    TextView headline;
    TextView address;
    TextView postedDate;
    TextView status;
    TextView budget;
    TextView description;
    FloatingActionButton chatButton;
    TextView position;
    TextView jobStatus;
    RelativeLayout employerJob;
    TextView connectionDistance;

    SeekerJobHolder(SeekerJobAdapter owner) {
        this.owner = owner;
    }
}
