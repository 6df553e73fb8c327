/*
 * Binds Job items into rows inflated from the given layout, looking up each view by id on every
 * bind. Each row's invite view stores its row index in its tag and sends clicks to this adapter,
 * which resolves the Job and asks NetworkJobsFragment to open the referral screen.
 */
package com.calsalix.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.calsalix.connect.NetworkJobsFragment;
import com.calsalix.connect.R;
import com.calsalix.model.Job;

import java.util.List;

/**
 * Rows of the "Jobs in Network" list: a job of someone else that people in the seeker's network
 * fit. The row's invite action opens the referral screen for that job.
 */
public class NetworkJobAdapter extends ArrayAdapter implements View.OnClickListener {
    private final int layoutId;
    /**
     * Receives openReferral for the job whose invite view was clicked.
     */
    private final NetworkJobsFragment fragment;

    public NetworkJobAdapter(Context context, int layoutId, List jobs, NetworkJobsFragment fragment) {
        super(context, layoutId, jobs);
        this.layoutId = layoutId;
        this.fragment = fragment;
    }

    public Job getJobAt(int position) {
        return (Job) getItem(position);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // The click listener is attached only when a row is first inflated; recycled rows keep it,
        // and only their tag changes.
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(layoutId, parent, false);
            view.findViewById(R.id.invite).setOnClickListener(this);
        }
        Job job = getJobAt(position);
        ((TextView) view.findViewById(R.id.headline)).setText(job.getHeadline());
        ((TextView) view.findViewById(R.id.address)).setText(job.getLocationDistance() + " km  ~ " + job.getLocation());
        ((TextView) view.findViewById(R.id.budget)).setText(job.getBudget());
        ((TextView) view.findViewById(R.id.description)).setText(job.getDescription());
        ((TextView) view.findViewById(R.id.posted_date)).setText("Posted " + job.getPostedDate() + " by "
                + Html.fromHtml("<font color='red'>" + job.getEmployer().getName() + "</font>"));
        TextView connection = (TextView) view.findViewById(R.id.connectionDistance);
        // Visibility is reset on every bind because a recycled row may still be GONE from an
        // earlier job.
        connection.setVisibility(View.VISIBLE);
        // Degree 1 takes priority over the candidate count. For example, degree 2 with 3
        // candidates shows the network-candidates string filled with 3, and degree 2 with 0
        // candidates hides the line.
        if (job.getConnectionDegree() == 1) {
            connection.setText("You are directly connected with " + job.getEmployer().getName() + ".");
        } else if (job.getCandidateCount() > 0) {
            connection.setText(getContext().getString(R.string.text_network_candidates, job.getCandidateCount()));
        } else {
            connection.setVisibility(View.GONE);
        }
        // Set on every bind so a recycled invite view points at its current position.
        view.findViewById(R.id.invite).setTag(position);
        return view;
    }

    /**
     * The invite action: suggest the row's job to someone in the network.
     */
    @Override
    public void onClick(View invite) {
        // The Integer tag is the position stored by the latest getView for this row.
        fragment.openReferral(getJobAt((Integer) invite.getTag()));
    }
}
