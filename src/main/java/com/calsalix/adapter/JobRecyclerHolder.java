/*
 * Holds the views of one job row for a RecyclerView adapter. The fields are package-private so
 * code in this package can set text and visibility on them directly.
 */
package com.calsalix.adapter;

import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calsalix.connect.R;

/**
 * This is the view holder for a job row
 *
 */
class JobRecyclerHolder extends ViewHolder {

    /**
     * Each field is looked up once per inflated row; an id missing from the layout leaves that
     * field null.
     */
    TextView headline;
    TextView address;
    TextView postedDate;
    TextView status;
    TextView budget;
    TextView description;
    /**
     * A TextView named position; it is separate from ViewHolder's own adapter-position methods.
     */
    TextView position;
    TextView jobStatus;
    TextView connectionDistance;
    TextView referrerText;
    RelativeLayout employerJob;

    /**
     * Looked up as a plain View, so any view type under R.id.divider works.
     */
    View divider;
    TextView apply;
    /**
     * Lookups happen once at creation so that binding does not repeat findViewById.
     */
    JobRecyclerHolder(View view) {
        // super stores the root view as itemView.
        super(view);
        // Each cast throws ClassCastException at creation if the layout puts another view type
        // under that id.
        headline = (TextView) view
                .findViewById(R.id.headline);
        address = (TextView) view
                .findViewById(R.id.address);
        budget = (TextView) view.findViewById(R.id.budget);

        description = (TextView) view
                .findViewById(R.id.description);
        postedDate = (TextView) view.findViewById(R.id.posted_date);
        status = (TextView) view.findViewById(R.id.status);

        position = (TextView) view.findViewById(R.id.position);
        jobStatus = (TextView) view.findViewById(R.id.jobstatus);

        employerJob = (RelativeLayout) view.findViewById(R.id.employerJob);
        connectionDistance = (TextView) view.findViewById(R.id.connectionDistance);
        divider = view.findViewById(R.id.divider);
        apply = (TextView) view.findViewById(R.id.apply);
        referrerText = (TextView) view.findViewById(R.id.referrerText);
    };
}
