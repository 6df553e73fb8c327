/*
 * Renders each matched freelancer card. The base ArrayAdapter inflates or recycles the row, and
 * getView then fills its text, image and visibility from the Freelancer at the same position in
 * the fragment's freelancers list. It also wires the invite, reject and message buttons to
 * listeners that call back into the fragment. Positions index fragment.freelancers directly, so
 * that list and the adapter's objects must stay in step.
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

class MatchedFreelancerAdapter extends ArrayAdapter {
    final MatchedFreelancerFragment fragment;

    MatchedFreelancerAdapter (MatchedFreelancerFragment fragment, Context context, int resource, int textViewResourceId, List objects) {
        super(context, resource, textViewResourceId, objects);
        this.fragment = fragment;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // super.getView reuses convertView when one is given. For that reason connection and
        // referrerText are reset on every bind before they are set by condition below.
        View v = super.getView(position, convertView, parent);
        Freelancer freelancer = (Freelancer) fragment.freelancers.get(position);

        TextView title = (TextView) v.findViewById(R.id.name);
        TextView headline = (TextView) v.findViewById(R.id.headline);
        TextView summary = (TextView) v.findViewById(R.id.summary);
        TextView location = (TextView) v.findViewById(R.id.location);
        TextView dateCreated = (TextView) v.findViewById(R.id.dateCreated);
        TextView experience = (TextView) v.findViewById(R.id.experience);
        TextView connection = (TextView) v.findViewById(R.id.connectionDistance);
        TextView referrerText = (TextView) v.findViewById(R.id.referrerText);
        ImageView imageView = (ImageView) v.findViewById(R.id.imageUrl);

        // First and last name are joined with one space. A null part prints as "null".
        title.setText(freelancer.getFirstName() + " " + freelancer.getLastName());
        headline.setText(freelancer.getHeadline());
        summary.setText(freelancer.getSummary());
        experience.setText(freelancer.getExperience());
        // The new badge is hidden once the employer has seen this freelancer.
        if (freelancer.isEmployerSeen()) {
            v.findViewById(R.id.newjob).setVisibility(View.GONE);
        }

        connection.setText("");
        // Degree 1 names the freelancer as a direct connection and degree 2 reports common
        // connections. Any other degree keeps the empty text set just above.
        if (freelancer.getConnectionDegree() == 1) {
            connection.setText("You are directly connected with " + freelancer.getFirstName());
        } else if (freelancer.getConnectionDegree() == 2) {
            connection.setText("You have common connections");
        }

        String status = freelancer.getUserJobStatus();
        // A freelancer already invited (EMPLOYER_INVITE in any letter case) gets the message
        // button in place of the invite button.
        if (status != null && status.equalsIgnoreCase("EMPLOYER_INVITE")) {
            v.findViewById(R.id.invite).setVisibility(View.GONE);
            v.findViewById(R.id.message).setVisibility(View.VISIBLE);
        }

        referrerText.setVisibility(View.GONE);
        // Referrer text shows only for a non-null, non-empty referrer list. Otherwise it stays
        // hidden from the reset above.
        if (freelancer.getReferrers() != null && freelancer.getReferrers().size() > 0) {
            CharSequence referrerMsg = AppUtils.buildReferredMessageTo(freelancer.getReferrers(), freelancer);
            referrerText.setText(referrerMsg);
            referrerText.setVisibility(View.VISIBLE);
        }

        // A distance of 12 and location "Springfield" give "12 km  ~ Springfield".
        location.setText(freelancer.getJobDistance() + " km  ~ " + freelancer.getLocation());
        // The date label is reworded when present, so "Applied 2 days ago" becomes "Matched 2 days
        // ago". A null date leaves whatever text the row already had.
        if (freelancer.getAppliedDate() != null)
            dateCreated.setText(freelancer.getAppliedDate().replaceAll("Applied", "Matched"));

        // A null or empty image URL falls back to a fixed default profile image.
        if (freelancer.getImageUrl() != null && !freelancer.getImageUrl().isEmpty()) {
            ApplicationContext.getInstance().getImageLoader().displayImage(freelancer.getImageUrl(), imageView);
        } else {
            ApplicationContext.getInstance().getImageLoader().displayImage("http://assets.example/live/assets/connect/2.0.9/default_profile.png", imageView);
        }

        // New listeners are attached on every bind. Each button then acts on the freelancer at
        // this position, even on a recycled row.
        v.findViewById(R.id.invite).setOnClickListener(new InviteClickListener(this, freelancer));

        v.findViewById(R.id.reject).setOnClickListener(new RejectClickListener(this, freelancer));

        v.findViewById(R.id.message).setOnClickListener(new MessageClickListener(this, freelancer));

        return v;
    }
}
