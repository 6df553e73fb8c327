/*
 * Binds each row of a list of freelancers who applied. The base ArrayAdapter inflates or recycles
 * the row, then getView fills its text, badges and photo from the fragment's freelancers list. It
 * also wires three per-row buttons to listeners that receive this adapter and the row's
 * freelancer. Because rows are recycled, every optional view is reset before it is conditionally
 * set.
 */
package com.calsalix.connect;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import com.calsalix.model.Freelancer;
import com.calsalix.util.AppUtils;

class AppliedFreelancerAdapter extends ArrayAdapter<Freelancer> {

    final AppliedFreelancerFragment fragment;

    AppliedFreelancerAdapter(AppliedFreelancerFragment appliedFreelancerFragment, Context context, int resource, int textViewResourceId, List<Freelancer> list) {
        super(context, resource, textViewResourceId, list);
        this.fragment = appliedFreelancerFragment;
    }

    /**
     * The freelancer is read from fragment.freelancers by position, so that list must match the
     * order and size of the list passed to the constructor.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        Freelancer freelancer = (Freelancer) this.fragment.freelancers.get(position);
        TextView nameView = (TextView) view.findViewById(R.id.name);
        TextView headlineView = (TextView) view.findViewById(R.id.headline);
        TextView summaryView = (TextView) view.findViewById(R.id.summary);
        TextView locationView = (TextView) view.findViewById(R.id.location);
        TextView dateCreatedView = (TextView) view.findViewById(R.id.dateCreated);
        TextView experienceView = (TextView) view.findViewById(R.id.experience);
        TextView connectionDistanceView = (TextView) view.findViewById(R.id.connectionDistance);
        TextView referrerView = (TextView) view.findViewById(R.id.referrerText);
        ImageView imageView = (ImageView) view.findViewById(R.id.imageUrl);
        nameView.setText(new StringBuilder(String.valueOf(freelancer.getFirstName())).append(" ").append(freelancer.getLastName()).toString());
        headlineView.setText(freelancer.getHeadline());
        summaryView.setText(freelancer.getSummary());
        experienceView.setText(freelancer.getExperience());
        // Both branches set visibility, because a recycled row would otherwise keep the badge
        // state of the freelancer it showed before.
        if (freelancer.isEmployerSeen()) {
            view.findViewById(R.id.newjob).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.newjob).setVisibility(View.VISIBLE);
        }
        // Cleared first so that any degree other than 1 or 2 leaves no text from a recycled row.
        connectionDistanceView.setText("");
        if (freelancer.getConnectionDegree() == 1) {
            connectionDistanceView.setText("You are directly connected with " + freelancer.getFirstName());
        } else if (freelancer.getConnectionDegree() == 2) {
            connectionDistanceView.setText("You have common connections");
        }
        // Hidden by default and shown again only when the referrer list is non-null and non-empty.
        referrerView.setVisibility(View.GONE);
        if (freelancer.getReferrers() != null && freelancer.getReferrers().size() > 0) {
            referrerView.setText(AppUtils.buildReferredMessageTo(freelancer.getReferrers(), freelancer));
            referrerView.setVisibility(View.VISIBLE);
        }
        // Produces text such as "12 km  ~ <location>" from the job distance and the location.
        locationView.setText(new StringBuilder(String.valueOf(freelancer.getJobDistance())).append(" km  ~ ").append(freelancer.getLocation()));
        dateCreatedView.setText(freelancer.getAppliedDate());
        // A null or empty image URL falls back to a default profile picture.
        if (freelancer.getImageUrl() == null || freelancer.getImageUrl().isEmpty()) {
            ApplicationContext.getInstance().getImageLoader().displayImage("http://assets.example/live/assets/connect/2.0.9/default_profile.png", imageView);
        } else {
            ApplicationContext.getInstance().getImageLoader().displayImage(freelancer.getImageUrl(), imageView);
        }
        // New listeners are created on every bind, so each button acts on this row's current
        // freelancer and not on one a recycled view held before.
        view.findViewById(R.id.accept).setOnClickListener(new ShortlistClickListener(this, freelancer));
        view.findViewById(R.id.message).setOnClickListener(new SelectItemClickListener(this, freelancer));
        view.findViewById(R.id.reject).setOnClickListener(new RejectFreelancerClickListener(this, freelancer));
        return view;
    }
}
