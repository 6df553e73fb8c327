/*
 * Loads one job's details off the main thread and fills the details fragment's views with them.
 * doInBackground posts the form passed as the first argument, with auth headers built from the
 * fragment's user id and token, and wraps either the JSON reply or any exception in a TaskResult.
 * onPostExecute then sends an exception to the crash handler, passes a failed result to the
 * fragment's error handler, or parses the "jobdetail" object into a Job. From that Job it writes
 * the headline, description, counts, status text and a key/value list into the fragment. The
 * progress bar is hidden whatever the outcome.
 */
package com.calsalix.connect;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import com.calsalix.adapter.ExpandableHeightListView;
import com.calsalix.adapter.KeyValueAdapter;
import com.calsalix.model.DetailItem;
import com.calsalix.model.Job;
import com.calsalix.util.CrashReportHandler;
import com.calsalix.util.JobParser;
import com.calsalix.util.Logger;
import com.calsalix.util.TaskResult;
import com.calsalix.util.stream.HttpResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class JobDetailsTask extends AsyncTask {
	
	private Context context;
	final EmployerJobDetailsFragment fragment;
	
	public JobDetailsTask(EmployerJobDetailsFragment fragment, Context context) {
		super();
		this.fragment = fragment;
		this.context = context;
	}

	protected TaskResult fetchJobDetails(Map... params) {
		TaskResult result;
		// Any exception from building headers, posting or reading JSON is caught below and carried
		// in the TaskResult, so this method does not throw.
		try {
			// The caller must pass at least one map; its entries are sent as the form body.
			Map<Object,Object> formFields = params[0];

			Map<String, String> headers = ApplicationContext.getInstance().getImageStore().createAuthHeaders(fragment.getUserId(context), fragment.getAuthToken(context));
			HttpResponse response = ApplicationContext.getInstance().getImageStore()
					.post("https://android.jobboard.example/rest/v3/job/company/getjobdetail", formFields, headers);

			result = new TaskResult(response.getJson());

		} catch (Exception ex) {
			result = new TaskResult(ex);
		}

		return result;
	}

	protected void showJobDetails(
			TaskResult result) {
		super.onPostExecute(result);

		try {
			// There are three outcomes. An exception goes to the crash handler, a failed result
			// goes to the fragment with the server's code and message, and only a successful
			// result fills the views.
			if (result.getException() != null) {
				
				CrashReportHandler r = new CrashReportHandler(context, null);
				r.handleUncaught(Thread.currentThread(), result.getException());
			} else {
				
				if (result.isFailed()) {
					fragment.handleError(result.getErrorCode(), result.getErrorMessage(), context);

				} else {
					// The content is shown before parsing, so it stays visible even if a later
					// step throws and the catch below reports an error.
					fragment.contentView.setVisibility(View.VISIBLE);
					JSONObject jobdetailReponse = (JSONObject) result.getResult();
					
						// Without a "jobdetail" object the content view stays visible but none of
						// its fields are filled.
						if(jobdetailReponse.optJSONObject("jobdetail")!=null)
						{
						JobParser jobParser =new JobParser();
						Job job = jobParser.parseJob(jobdetailReponse.optJSONObject("jobdetail"));
						JSONObject jobCount = jobdetailReponse.optJSONObject("jobcounts");
						// Counts are looked up in "jobcounts" using the job id as the key. For
						// example, {"jobcounts":{"42":{"totalCount":…,"seenCount":…}}} for job 42.
						// They are read only in the status block further down.
						JSONObject jobCounts = jobCount.optJSONObject(job.getJobId());
							((TextView)fragment.findViewById(R.id.title)).setText(job.getHeadline());
							((TextView)fragment.findViewById(R.id.description)).setText(job.getDescription());
							((TextView)fragment.findViewById(R.id.location)).setText(job.getLocation());
							((TextView)fragment.findViewById(R.id.datePosted)).setText(""+job.getPostedDate());
							((TextView)fragment.findViewById(R.id.budget)).setText(""+job.getBudget());
							
							
							// getMinJson supplies the extra fields shown as label/value rows; when
							// it is null the list view is left as it was.
							JSONArray jobParams=job.getMinJson();
							
							if (jobParams != null) {
								List<DetailItem> list =new ArrayList<DetailItem>();
								
								for (int n = 0; n < jobParams.length(); n++){
									// A row missing "displayText" or "text" makes getString throw.
									// That row is logged and skipped, so the remaining rows still
									// show.
									try{
									DetailItem object = new DetailItem();
									JSONObject jobFieldJson=jobParams.optJSONObject(n);
									object.setDisplayText(jobFieldJson.getString("displayText"));
									object.setText(jobFieldJson.getString("text"));
									
									
									list.add(object);
									}catch(Exception ex){
										Logger.warn(EmployerJobDetailsFragment.TAG, ex.getMessage());
									}
								 }
								
									
								// The adapter and the list view are stored on the fragment, and
								// the list is looked up in the fragment's layout on each run.
								fragment.adapter = new KeyValueAdapter(
                                        context,
                                        R.layout.wizard_display_layout, list);
								
                                fragment.listView = (ExpandableHeightListView) fragment.findViewById(R.id.list);
                                fragment.listView.setExpanded(true);
                                fragment.listView.setAdapter(fragment.adapter);
                            
							}
							
							
							// Status text is chosen in order. A closed job wins over any master
							// status; then INACTIVE, INPROGRESS and REJECTED are matched ignoring
							// case; any other or null status reads as active. For example, a
							// closed job whose status is REJECTED shows the closed message and
							// keeps its default text color.
							if(job.isClosed()){
								((TextView)fragment.findViewById(R.id.job_status)).setText("This job was closed");
							}else if(job.getMasterStatus()!=null && job.getMasterStatus().equalsIgnoreCase("INACTIVE")){
								((TextView)fragment.findViewById(R.id.job_status)).setText("Pending for approval");
							}else if(job.getMasterStatus()!=null && job.getMasterStatus().equalsIgnoreCase("INPROGRESS")){
								((TextView)fragment.findViewById(R.id.job_status)).setText("Freelancer Hired");
							}else if(job.getMasterStatus()!=null && job.getMasterStatus().equalsIgnoreCase("REJECTED")){
								((TextView)fragment.findViewById(R.id.job_status)).setTextColor(context.getResources().getColor(R.color.red));
								((TextView)fragment.findViewById(R.id.job_status)).setText("Jab is not active");
							}else{
								((TextView)fragment.findViewById(R.id.job_status)).setText("Job is active");
							}
							// Counts and stage labels are filled only when a master status exists
							// and is not INACTIVE. The applied, shortlisted and hired labels come
							// from fragment fields, not from the response.
							if((job.getMasterStatus()!=null && !job.getMasterStatus().equalsIgnoreCase("INACTIVE"))){
							((TextView)fragment.findViewById(R.id.matched)).setText(jobCounts.optString("totalCount"));
							((TextView)fragment.findViewById(R.id.seen)).setText(jobCounts.optString("seenCount"));
							((TextView)fragment.findViewById(R.id.applied)).setText(fragment.appliedLabel);
							((TextView)fragment.findViewById(R.id.shortlisted)).setText(fragment.shortlistedLabel);
							((TextView)fragment.findViewById(R.id.hired)).setText(fragment.hiredLabel);
								// The action button is shown and wired only for jobs that are not
								// closed. Its listener is given this task, which holds the
								// fragment.
								if(!job.isClosed()){
									fragment.actionButton.setVisibility(View.VISIBLE);
									fragment.actionButton.setOnClickListener(new CloseJobDialogClickListener(this));
							}
								
							}
						}
					}
				}
		} catch (Exception ex) {
			// Any error while filling views is reported with the result's error code and the
			// generic try-again string.
			fragment.handleError(result.getErrorCode(), fragment.getString(R.string.try_again), context);
		} finally {
			// This runs after every outcome, including the exception path, so the spinner is
			// always hidden.
			if (fragment.progressBar != null) {
				fragment.progressBar.setVisibility(View.GONE);
			}
		}

	}

	@Override
	protected Object doInBackground(Object[] params) {
		// The cast succeeds only if execute received an array whose runtime type is Map[].
		return fetchJobDetails((Map[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		// Runs on the main thread, which is why all view updates are done in showJobDetails.
		showJobDetails((TaskResult) result);
	}
}
