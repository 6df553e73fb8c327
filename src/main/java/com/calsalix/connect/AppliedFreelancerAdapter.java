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

/**
 * Builds each applied-freelancer row and wires its shortlist, message and reject buttons.
 */
class AppliedFreelancerAdapter extends ArrayAdapter<Freelancer> {

    final AppliedFreelancerFragment fragment;

    AppliedFreelancerAdapter(AppliedFreelancerFragment appliedFreelancerFragment, Context context, int resource, int textViewResourceId, List<Freelancer> list) {
        super(context, resource, textViewResourceId, list);
        this.fragment = appliedFreelancerFragment;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View view2 = super.getView(position, convertView, parent);
        // This reads the fragment's list, not the adapter's own, so both lists must keep the same
        // order and length.
        Freelancer freelancer = (Freelancer) this.fragment.freelancers.get(position);
        TextView textView = (TextView) view2.findViewById(R.id.name);
        TextView textView2 = (TextView) view2.findViewById(R.id.headline);
        TextView textView3 = (TextView) view2.findViewById(R.id.summary);
        TextView textView4 = (TextView) view2.findViewById(R.id.location);
        TextView textView5 = (TextView) view2.findViewById(R.id.dateCreated);
        TextView textView6 = (TextView) view2.findViewById(R.id.experience);
        TextView textView7 = (TextView) view2.findViewById(R.id.connectionDistance);
        TextView textView8 = (TextView) view2.findViewById(R.id.referrerText);
        ImageView imageView = (ImageView) view2.findViewById(R.id.imageUrl);
        textView.setText(new StringBuilder(String.valueOf(freelancer.getFirstName())).append(" ").append(freelancer.getLastName()).toString());
        textView2.setText(freelancer.getHeadline());
        textView3.setText(freelancer.getSummary());
        textView6.setText(freelancer.getExperience());
        if (freelancer.isEmployerSeen()) {
            view2.findViewById(R.id.newjob).setVisibility(View.GONE);
        } else {
            view2.findViewById(R.id.newjob).setVisibility(View.VISIBLE);
        }
        // Rows are recycled, so the text is reset first. Degrees other than 1 or 2 leave it blank.
        textView7.setText("");
        if (freelancer.getConnectionDegree() == 1) {
            textView7.setText("You are directly connected with " + freelancer.getFirstName());
        } else if (freelancer.getConnectionDegree() == 2) {
            textView7.setText("You have common connections");
        }
        // Hidden by default for the same reason. It is shown only when there is at least one
        // referrer.
        textView8.setVisibility(View.GONE);
        if (freelancer.getReferrers() != null && freelancer.getReferrers().size() > 0) {
            textView8.setText(AppUtils.buildReferredMessageTo(freelancer.getReferrers(), freelancer));
            textView8.setVisibility(View.VISIBLE);
        }
        // Renders as "12 km  ~ " followed by the location.
        textView4.setText(new StringBuilder(String.valueOf(freelancer.getJobDistance())).append(" km  ~ ").append(freelancer.getLocation()));
        textView5.setText(freelancer.getAppliedDate());
        // A null or empty URL falls back to the default profile image.
        if (freelancer.getImageUrl() == null || freelancer.getImageUrl().isEmpty()) {
            ApplicationContext.getInstance().getImageLoader().displayImage("http://assets.example/live/assets/connect/2.0.9/default_profile.png", imageView);
        } else {
            ApplicationContext.getInstance().getImageLoader().displayImage(freelancer.getImageUrl(), imageView);
        }
        view2.findViewById(R.id.accept).setOnClickListener(new ShortlistClickListener(this, freelancer));
        view2.findViewById(R.id.message).setOnClickListener(new SelectItemClickListener(this, freelancer));
        view2.findViewById(R.id.reject).setOnClickListener(new RejectFreelancerClickListener(this, freelancer));
        return view2;
    }
}
