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
        View v = super.getView(position, convertView, parent);
        Freelancer job = (Freelancer) fragment.freelancers.get(position);

        TextView title = (TextView) v.findViewById(R.id.name);
        TextView jobCompDetail = (TextView) v.findViewById(R.id.headline);
        TextView summary = (TextView) v.findViewById(R.id.summary);
        TextView experienceDetail = (TextView) v.findViewById(R.id.location);
        TextView dateCreated = (TextView) v.findViewById(R.id.dateCreated);
        TextView experience = (TextView) v.findViewById(R.id.experience);
        TextView connection = (TextView) v.findViewById(R.id.connectionDistance);
        TextView referrerText = (TextView) v.findViewById(R.id.referrerText);
        ImageView imageView = (ImageView) v.findViewById(R.id.imageUrl);

        title.setText(job.getFirstName() + " " + job.getLastName());
        jobCompDetail.setText(job.getHeadline());
        summary.setText(job.getSummary());
        experience.setText(job.getExperience());
        if (job.isEmployerSeen()) {
            v.findViewById(R.id.newjob).setVisibility(View.GONE);
        }

        connection.setText("");
        if (job.getConnectionDegree() == 1) {
            connection.setText("You are directly connected with " + job.getFirstName());
        } else if (job.getConnectionDegree() == 2) {
            connection.setText("You have common connections");
        }

        String status = job.getUserJobStatus();
        if (status != null && status.equalsIgnoreCase("EMPLOYER_INVITE")) {
            v.findViewById(R.id.invite).setVisibility(View.GONE);
            v.findViewById(R.id.message).setVisibility(View.VISIBLE);
        }

        referrerText.setVisibility(View.GONE);
        if (job.getReferrers() != null && job.getReferrers().size() > 0) {
            CharSequence referrerMsg = AppUtils.buildReferredMessageTo(job.getReferrers(), job);
            referrerText.setText(referrerMsg);
            referrerText.setVisibility(View.VISIBLE);
        }

        experienceDetail.setText(job.getJobDistance() + " km  ~ " + job.getLocation());
        if (job.getAppliedDate() != null)
            dateCreated.setText(job.getAppliedDate().replaceAll("Applied", "Matched"));

        if (job.getImageUrl() != null && !job.getImageUrl().isEmpty()) {
            ApplicationContext.getInstance().getImageLoader().displayImage(job.getImageUrl(), imageView);
        } else {
            ApplicationContext.getInstance().getImageLoader().displayImage("http://assets.example/live/assets/connect/2.0.9/default_profile.png", imageView);
        }

        v.findViewById(R.id.invite).setOnClickListener(new InviteClickListener(this, job));

        v.findViewById(R.id.reject).setOnClickListener(new RejectClickListener(this, job));

        v.findViewById(R.id.message).setOnClickListener(new MessageClickListener(this, job));

        return v;
    }
}
