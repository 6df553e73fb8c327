/*
 * Shows referral candidates for one job. onCreateView inflates the layout and keeps the progress
 * bar and body section for RecommendationLoadTask. It then fetches the job from the shared object
 * store and starts that task with the user id and job id. The task later fills adapter and
 * listView.
 */
package com.calsalix.connect;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.calsalix.adapter.RecommendAdapter;
import com.calsalix.model.Job;
import com.calsalix.util.AppUtils;
import com.calsalix.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ReferralDetailsFragment extends BaseFragment {

    private ArrayAdapter<String> arrayAdapter;
    Job job;
    /**
     * bodySection is made visible by RecommendationLoadTask once candidate entries arrive.
     */
    View rootView, bodySection;
    private Context context;
    static String TAG = FeelancerReferralActivity.class.getName();
    RecommendAdapter adapter;
    ListView listView;
    ProgressBar progressBar;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.freelancer_referral, container, false);
        context = getActivity();
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        bodySection = rootView.findViewById(R.id.bodySection);
        arrayAdapter = new ArrayAdapter<String>(context, R.layout.address_book_suggestion, new ArrayList<String>());
        try {
            // getLong gives 0 for a missing key, so without a job reference no request is made and
            // the view is returned as inflated.
            if (getArguments() != null && getArguments().getLong("jobRef") > 0) {
                Long jobRef = getArguments().getLong("jobRef");
                job = (Job) ApplicationContext.getInstance().getObjectStore().fetch(jobRef, Job.class);
                Map<String, String> attrs = new HashMap<String, String>();
                attrs.put("userId", AppUtils.getStringPreference(context, "id", null));
                attrs.put("jobId", job.getJobId());
                new RecommendationLoadTask(this, context).execute(attrs);
            }
        } catch (Exception e) {
            // A failed lookup is only logged; the screen still appears, but without a list.
            Logger.logMessage(TAG, e.getMessage());
        }
        return rootView;
    }
}
