/*
 * Binds the employer's Job list into rows of R.layout.employer_job_list, showing headline, budget,
 * a status line and four counts (Applied, Liked, New, Hired). Row views are cached in an
 * EmployerJobHolder stored as the view tag. The row index is written into positionText so the
 * click listeners in this package can get the Job back through getHolder and getJob. The four
 * count listeners are built once in the constructor and shared by all rows; getView attaches each
 * one only when its count is non-zero.
 */
package com.calsalix.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calsalix.connect.R;
import com.calsalix.model.Job;
import com.calsalix.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class EmployerJobAdapter extends ArrayAdapter {
	/**
	 * Also used as the log tag by the count click listeners.
	 */
	static String TAG = EmployerJobAdapter.class.getName();
	/**
	 * Package-visible so the click listeners can build Intents and start screens with it.
	 */
	Context context;
	private List<Job> jobs;
	private LayoutInflater inflater;
	/**
	 * holder and currentJob are overwritten by every getView call and only hold for the row being
	 * bound.
	 */
	private EmployerJobHolder holder;
	private Job currentJob;
	private SparseBooleanArray selectedPositions;
	private View.OnClickListener appliedListener;
	private View.OnClickListener matchedListener;
	private View.OnClickListener shortlistedListener;
	private View.OnClickListener hireListener;
	
	public EmployerJobAdapter(final Context context, int resourceId, List<Job> jobs) {
		super(context, resourceId, jobs);
		this.context = context;
		this.jobs = new ArrayList<Job>();
		// Each listener keeps a reference back to this adapter so it can resolve the tapped row's
		// Job.
		this.appliedListener = new AppliedClickListener(this);
		this.matchedListener = new MatchedClickListener(this);
		this.shortlistedListener = new ShortlistedClickListener(this);
		this.hireListener = new HireClickListener(this); 
		this.jobs = jobs;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		selectedPositions =  new SparseBooleanArray();
	}
	
	// walks up from a clicked child to the row view that carries the holder
	public EmployerJobHolder getHolder(View convertView) {
		if(convertView.getTag()==null) {
			return getHolder((View)convertView.getParent());
		} else {
			return (EmployerJobHolder) convertView.getTag();
		}
	}
	
	/**
	 * Indexes into the list given to the constructor; a position out of range throws
	 * IndexOutOfBoundsException.
	 */
	public Job getJob(int position) {
		return jobs.get(position);
	}
	
	@Override
	public Object getItem(int position) {
		return getJob(position);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		try {
			
			holder = null;
			currentJob = getJob(position);
			// Only a newly inflated row has its views looked up and the details listener attached;
			// a recycled row already carries both through its tag.
			if(convertView == null) {
				convertView = inflater.inflate(R.layout.employer_job_list, null);
				holder = new EmployerJobHolder(this);
				holder.headlineText = (TextView) convertView.findViewById(R.id.headline);
				holder.descriptionText = (TextView) convertView.findViewById(R.id.description);
				holder.addressText= (TextView) convertView.findViewById(R.id.address);
				holder.budgetText= (TextView) convertView.findViewById(R.id.budget);
				holder.postedDateText = (TextView) convertView.findViewById(R.id.posted_date);
				holder.shortlistedCountText = (TextView) convertView.findViewById(R.id.shortlisted);
				holder.appliedCountText= (TextView) convertView.findViewById(R.id.new_count);
				holder.matchedCountText = (TextView) convertView.findViewById(R.id.matched);
				holder.hiredCountText = (TextView) convertView.findViewById(R.id.hired);
				holder.jobStatusText = (TextView) convertView.findViewById(R.id.jobstatus);
				holder.positionText = (TextView) convertView.findViewById(R.id.position);
				holder.jobLayout= (RelativeLayout) convertView.findViewById(R.id.employerJob);
                holder.countLayout = (LinearLayout) convertView.findViewById(R.id.count_layout);

				convertView.setTag(holder);
				// A tap on the whole row opens the job details; the count TextViews get their own
				// listeners further down.
				convertView.setOnClickListener(new JobDetailsClickListener(this));

			    } else {
				holder = (EmployerJobHolder) convertView.getTag();
			}
		
			// Stored as text so the listeners can parse it back with Integer.parseInt. It is
			// rewritten on every bind because a recycled row shows a different position.
			holder.positionText.setText(position + "");
			holder.headlineText.setText(currentJob.getHeadline());
			holder.descriptionText.setText(currentJob.getDescription());
			holder.addressText.setText(currentJob.getLocation());
			holder.budgetText.setText(currentJob.getBudget());
			holder.postedDateText.setText(currentJob.getPostedDate());
			// Counts are strings; a count of "4" shows as "4 \n Applied", putting the label on a
			// second line.
			holder.appliedCountText.setText(currentJob.getAppliedCount()+" \n Applied");
			holder.shortlistedCountText.setText(currentJob.getShortlistedCount()+" \n Liked");
			holder.matchedCountText.setText(currentJob.getMatchedCount()+" \n New");
			holder.hiredCountText.setText(currentJob.getHiredCount()+" \n Hired");
			// These values are reset on every bind. Red is the background for a row whose counts
			// are all zero. The count listeners are cleared so a recycled row does not keep a
			// listener from its previous job.
			holder.jobLayout.setBackgroundColor(context.getResources().getColor(R.color.red));
			holder.appliedCountText.setOnClickListener(null);
			holder.shortlistedCountText.setOnClickListener(null);
			holder.hiredCountText.setOnClickListener(null);
			holder.matchedCountText.setOnClickListener(null);
			holder.jobStatusText.setTextColor(context.getResources().getColor(R.color.grey));
            holder.countLayout.setVisibility(View.VISIBLE);
			// A closed job takes precedence over masterStatus. INACTIVE and REJECTED also hide the
			// count row. Any other status, including null, reads as active.
			if(currentJob.isClosed()) {
				holder.jobStatusText.setText("This job was closed");
			} else if(currentJob.getMasterStatus()!=null && currentJob.getMasterStatus().equalsIgnoreCase("INACTIVE")) {
					holder.jobStatusText.setTextColor(context.getResources().getColor(R.color.yellow));
					holder.jobStatusText.setText("Pending for approval");
                    holder.countLayout.setVisibility(View.GONE);
			} else if(currentJob.getMasterStatus()!=null && currentJob.getMasterStatus().equalsIgnoreCase("INPROGRESS")) {
					holder.jobStatusText.setTextColor(context.getResources().getColor(R.color.green));
					holder.jobStatusText.setText("Freelancer Hired");
			} else if(currentJob.getMasterStatus()!=null && currentJob.getMasterStatus().equalsIgnoreCase("REJECTED")) {
					holder.jobStatusText.setTextColor(context.getResources().getColor(R.color.red));
                    holder.countLayout.setVisibility(View.GONE);
					holder.jobStatusText.setText("Job was not approved");
			} else {
					holder.jobStatusText.setTextColor(context.getResources().getColor(R.color.green));
					holder.jobStatusText.setText("Job is active");
			}
// Each non-zero count recolours the background, so the last matching check wins. For example,
// matched "3", applied "0", shortlisted "2" and hired "0" ends yellow, and any non-zero hired
// count ends green. A null count is treated like "0".
if(currentJob.getMatchedCount()!=null && !currentJob.getMatchedCount().equalsIgnoreCase("0")) {
	holder.matchedCountText.setTextColor(context.getResources().getColor(R.color.yellow));
	holder.matchedCountText.setOnClickListener(matchedListener);
	holder.jobLayout.setBackgroundColor(context.getResources().getColor(R.color.green));
} else {
	holder.matchedCountText.setTextColor(context.getResources().getColor(R.color.grey));
}

if(currentJob.getAppliedCount()!=null && !currentJob.getAppliedCount().equalsIgnoreCase("0")) {
	holder.appliedCountText.setTextColor(context.getResources().getColor(R.color.black));
	holder.appliedCountText.setOnClickListener(appliedListener);
	holder.jobLayout.setBackgroundColor(context.getResources().getColor(R.color.yellow));
} else {
	holder.appliedCountText.setTextColor(context.getResources().getColor(R.color.grey));
}
if(currentJob.getShortlistedCount()!=null && !currentJob.getShortlistedCount().equalsIgnoreCase("0")) {
	holder.shortlistedCountText.setTextColor(context.getResources().getColor(R.color.yellow));
	holder.shortlistedCountText.setOnClickListener(shortlistedListener);
	holder.jobLayout.setBackgroundColor(context.getResources().getColor(R.color.yellow));
} else {
	holder.shortlistedCountText.setTextColor(context.getResources().getColor(R.color.grey));
}
if(currentJob.getHiredCount()!=null && !currentJob.getHiredCount().equalsIgnoreCase("0")) {
	holder.hiredCountText.setTextColor(context.getResources().getColor(R.color.green));
	holder.hiredCountText.setOnClickListener(hireListener);
	holder.jobLayout.setBackgroundColor(context.getResources().getColor(R.color.green));
} else {
	holder.hiredCountText.setTextColor(context.getResources().getColor(R.color.grey));
}
		} catch (Exception ex) {
			// A binding error is logged and the view is still returned as it stands.
			Logger.error(TAG, ex.getMessage(), ex);
		}
		return convertView;
	}

}
