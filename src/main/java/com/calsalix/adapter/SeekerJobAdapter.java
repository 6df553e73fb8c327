/*
 * Binds Job objects to rows for a job seeker's applications, coloring each row and choosing a
 * status line from the job's current status. getView stores each row's index as text in the
 * holder. The shared ChatClickListener later finds the row with getHolder, parses that index, and
 * loads the job with getJob.
 */
package com.calsalix.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calsalix.connect.FloatingActionButton;
import com.calsalix.connect.R;
import com.calsalix.model.Job;
import com.calsalix.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * This is a JobArrayAdapter which is used for Job Seeker.
 */
public class SeekerJobAdapter extends ArrayAdapter {
    private static String TAG = SeekerJobAdapter.class.getName();
    /**
     * Package-private so that ChatClickListener can start activities from it.
     */
    Context context;
    private List items = new ArrayList();
    private Job job;
    private LayoutInflater inflater;
    private SparseBooleanArray selectedPositions;
    private SeekerJobHolder holder;
    /**
     * A single listener is shared by all rows; it identifies the row from the clicked view instead
     * of a captured position.
     */
    private android.view.View.OnClickListener chatClickListener
            = new ChatClickListener(this);

    public SeekerJobAdapter(Context context, int resource, List items) {
        super(context, resource, items);
        this.context = context;
        this.items = items;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        selectedPositions = new SparseBooleanArray();
    }

    /**
     * Walks up the parents until it finds a view with a tag, so a click on a nested button
     * resolves to the row root that carries the SeekerJobHolder. A view with no tagged ancestor
     * ends at a null parent and throws.
     */
    public SeekerJobHolder getHolder(View view) {
        if (view.getTag() == null) {
            return getHolder((View) view.getParent());
        }
        return (SeekerJobHolder) view.getTag();
    }

    public Job getJob(int pos) {
        return (Job) items.get(pos);
    }

    @Override
    public Object getItem(int position) {
        return getJob(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        try {
            holder = null;
            job = getJob(position);

            if (view == null) {

                // Views and the shared chat listener are wired only when a row is first inflated;
                // recycled rows keep them through the tag.
                view = inflater.inflate(R.layout.seeker_job_list, null);
                holder = new SeekerJobHolder(this);

                holder.headline = (TextView) view
                        .findViewById(R.id.headline);
                holder.address = (TextView) view
                        .findViewById(R.id.address);
                holder.budget = (TextView) view.findViewById(R.id.budget);
                holder.description = (TextView) view
                        .findViewById(R.id.description);
                holder.postedDate = (TextView) view.findViewById(R.id.posted_date);
                holder.status = (TextView) view.findViewById(R.id.status);
                holder.chatButton = (FloatingActionButton) view.findViewById(R.id.chat_icon);
                holder.position = (TextView) view.findViewById(R.id.position);
                holder.chatButton.setOnClickListener(chatClickListener);
                holder.jobStatus = (TextView) view.findViewById(R.id.jobstatus);
                holder.employerJob = (RelativeLayout) view.findViewById(R.id.employerJob);
                holder.connectionDistance = (TextView) view
                        .findViewById(R.id.connectionDistance);

                view.setTag(holder);
            } else {
                holder = (SeekerJobHolder) view.getTag();
            }

            // The index is written as text so ChatClickListener can parse it back; for example,
            // row 4 stores "4".
            holder.position.setText(position + "");
            holder.headline.setText(job.getHeadline());
            holder.address.setText(job.getLocationDistance() + " km  ~ " + job.getLocation());
            holder.description.setText(job.getDescription());
            holder.budget.setText(job.getBudget());
            holder.postedDate.setText(TextUtils.concat("Posted " + job.getPostedDate() + " by ",
                  Html.fromHtml("<font color='red'>" +job.getEmployer().getName() + "</font>")));
            // The default background and visibilities are reset on each bind because rows are
            // recycled; the status branches below only override them.
            holder.employerJob.setBackgroundColor(
              context.getResources().getColor(R.color.hirenods_color));
            holder.chatButton.setVisibility(View.VISIBLE);
            holder.connectionDistance.setVisibility(View.GONE);
            holder.jobStatus.setVisibility(View.GONE);
            holder.status.setVisibility(View.VISIBLE);

            // Degree 1 names the employer, degree 2 shows a generic line, and any other degree
            // leaves the view hidden.
            if (job.getConnectionDegree() == 1) {
                holder.connectionDistance.setVisibility(View.VISIBLE);
                holder.connectionDistance.setText("You are directly connected with "+job.getEmployer().getName());

            } else if (job.getConnectionDegree() == 2) {
                holder.connectionDistance.setVisibility(View.VISIBLE);
                holder.connectionDistance.setText("You have common connections");
            }

            // The branches are tested in order and the first match wins: REJECTED, then closed,
            // then hired (INPROGRESS or COMPLETED), then SHORTLISTED, else the seen or unseen
            // message. For example, a closed job whose status is SHORTLISTED shows the closed
            // banner. Comparing against the constant keeps a null status safe.
            if ("REJECTED".equalsIgnoreCase(job.getCurrentStatus())) {
                holder.status.setText("Your profile was not shortlisted.");
                holder.status.setVisibility(View.VISIBLE);
                holder.chatButton.setVisibility(View.GONE);
                holder.jobStatus.setVisibility(View.GONE);
               holder.employerJob.setBackgroundColor(
                 context.getResources().getColor(R.color.red));
            } else if (job.isClosed()) {
               // A closed job hides chat and the status line and shows jobStatus instead.
               holder.employerJob.setBackgroundColor(
                 context.getResources().getColor(R.color.red));
                holder.jobStatus.setText("This job was closed.");
                holder.jobStatus.setVisibility(View.VISIBLE);
                holder.chatButton.setVisibility(View.GONE);
                holder.status.setVisibility(View.GONE);
            } else if (job.getCurrentStatus() != null && (job.getCurrentStatus().equalsIgnoreCase
                    ("INPROGRESS") || job.getCurrentStatus().equalsIgnoreCase("COMPLETED"))) {
              // Hired rows turn green and keep the chat button visible.
              holder.employerJob.setBackgroundColor(
                  context.getResources().getColor(R.color.green));
              holder.status.setText("You are Hired.");
            }
            else if ("SHORTLISTED".equalsIgnoreCase(job.getCurrentStatus())) {
                holder.status.setText("Your are shortlisted.");
              holder.employerJob.setBackgroundColor(
                  context.getResources().getColor(R.color.yellow));
            } else {
                // Reached when the status is null or matches no branch above; the text then
                // depends only on whether the employer has seen the application.
                holder.status.setVisibility(View.VISIBLE);

                if (job.isEmployerSeen()) {
                    holder.status.setText("Employer has seen your application.");
                } else {
                    holder.status.setText("Employer has not yet seen.");
                }
            }

        } catch (Exception ex) {
            // Any exception while binding is logged, and the view, possibly half filled, is still
            // returned.
            Logger.error(TAG, ex.getMessage(), ex);
        }

        return view;
    }
}
