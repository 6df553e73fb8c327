/*
 * Binds Job objects to JobRecyclerHolder rows in a RecyclerView. onCreateViewHolder inflates the
 * layout id given at construction. onBindViewHolder fills in the headline, distance, budget and
 * poster, plus optional invite, closed, connection and referral lines, from the job at that
 * position. addJobs and removeJob edit the backing list and then tell the RecyclerView what
 * changed.
 */
package com.calsalix.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.text.Html;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calsalix.connect.InboxFragment;
import com.calsalix.model.Job;
import com.calsalix.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * This is a recycler adapter for jobs with JobRecyclerHolder
 *
 * @see com.calsalix.adapter.JobRecyclerHolder
 */
public class JobRecyclerAdapter extends android.support.v7.widget.RecyclerView.Adapter {
    private static String TAG = JobRecyclerAdapter.class.getName();
    private Job job;
    private Context context;

    private LayoutInflater inflater;
    /**
     * The constructor replaces this with the caller's list, so addJobs and removeJob change that
     * same list.
     */
    private List jobs = new ArrayList();
    private int layoutId;
    private SparseBooleanArray selectedPositions;
    private InboxFragment listener;

    public JobRecyclerAdapter(Context context, int resource, List jobs,InboxFragment listener) {
        this.context = context;
        this.jobs = jobs;
        this.layoutId = resource;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        selectedPositions = new SparseBooleanArray();
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return jobs.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createJobHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        bindJobHolder((JobRecyclerHolder) holder, position);
    }

    public void bindJobHolder(JobRecyclerHolder holder, int position) {
        // job is a field that each bind overwrites, so it only reflects the row bound most
        // recently.
        job = (Job) jobs.get(position);

        holder.headline.setText(job.getHeadline());
        // For example, a distance of 3 and a location of "Park Road" give "3 km  ~ Park Road".
        holder.address.setText(job.getLocationDistance() + " km  ~ " + job.getLocation());
        holder.description.setText(job.getDescription());
        holder.budget.setText(job.getBudget());
        // The employer name is wrapped in red font HTML and joined to the plain prefix with
        // TextUtils.concat, which keeps the styled span.
        holder.postedDate.setText(TextUtils.concat("Posted " + job.getPostedDate() + " by ",
                Html.fromHtml("<font color=\"" + "red" + "\">" + job.getEmployer().getName() + "</font>")));

        // Holders are recycled, so the optional views are reset on every bind. Without this, a row
        // could keep the status or connection line of an earlier job.
        holder.status.setVisibility(View.GONE);
        holder.connectionDistance.setVisibility(View.GONE);

        holder.apply.setVisibility(View.VISIBLE);
        holder.divider.setVisibility(View.VISIBLE);

        // The invite message is set first, and a closed job then overwrites the same status view.
        // When both apply, the row shows the closed text and hides apply and the divider.
        if (job.getCurrentStatus() != null && job.getCurrentStatus().equalsIgnoreCase("EMPLOYER_INVITE")) {
            holder.status.setVisibility(View.VISIBLE);
            holder.status.setText("Employer has invited you.");
        }

        if (job.isClosed()) {
            holder.status.setVisibility(View.VISIBLE);
            holder.status.setText("This job was closed.");
            holder.apply.setVisibility(View.GONE);
            holder.divider.setVisibility(View.GONE);
        }

        // Degree 1 names the employer and degree 2 shows a generic line. Any other degree leaves
        // the view hidden by the reset above.
        if (job.getConnectionDegree() == 1) {
            holder.connectionDistance.setVisibility(View.VISIBLE);
            holder.connectionDistance.setText("You are directly connected with " + job.getEmployer().getName() + ".");
        } else if (job.getConnectionDegree() == 2) {
            holder.connectionDistance.setVisibility(View.VISIBLE);
            holder.connectionDistance.setText("You have common connections.");
        }

        // The referral line is hidden first and shown only for a non-empty referrer list, with the
        // text built by AppUtils.buildReferredMessage.
        holder.referrerText.setVisibility(View.GONE);
        if(job.getReferrers() != null && job.getReferrers().size() >0){
            holder.referrerText.setText(AppUtils.buildReferredMessage(job.getReferrers()));
            holder.referrerText.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Appends in place to the list given at construction and redraws every row.
     */
    public void addJobs(List jobs) {
        this.jobs.addAll(jobs);
        // refresh the list after adding
        notifyDataSetChanged();
    }

    /**
     * Inflating against the parent with attachToRoot false gives the row the parent's layout
     * params and leaves attaching it to RecyclerView.
     */
    public JobRecyclerHolder createJobHolder(ViewGroup parent, int viewType) {
        return new JobRecyclerHolder(LayoutInflater.from(
                parent.getContext()).inflate(
                layoutId, parent, false));
    }
    /**
     * position must be in the range 0 to size-1, otherwise List.remove throws. notifyItemRemoved
     * updates only that slot instead of redrawing the whole list.
     */
    public void removeJob(int position){
        jobs.remove(position);
        // notify the change at the removed position
        notifyItemRemoved(position);
    }
}
