/*
 * Posts its first JSON parameter to the job status endpoint with auth headers built from the
 * fragment's user id and token, and wraps the JSON reply or any exception in a TaskResult.
 * onPostExecute sends exceptions to CrashReportHandler, server failures to the fragment's
 * handleError, and a "200" reply code to the closed-job display.
 */
package com.calsalix.connect;

import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.calsalix.util.CrashReportHandler;
import com.calsalix.util.TaskResult;

import java.util.Map;

import org.json.JSONObject;

/**
 * Posts {companyId, jobId, status:"CLOSED"} for the employer's job. On success the detail screen
 * shows the job closed and the close button goes away.
 */
class CloseJobTask extends AsyncTask<JSONObject, Void, TaskResult> {

	final EmployerJobDetailsFragment fragment;

	CloseJobTask(EmployerJobDetailsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected TaskResult doInBackground(JSONObject... params) {
		try {
			Map headers = ApplicationContext.getInstance().getImageStore()
					.createAuthHeaders(fragment.getUserId(fragment.context), fragment.getAuthToken(fragment.context));
			// params[0] is required; calling execute with no argument throws inside the try and
			// becomes an exception result.
			return new TaskResult(ApplicationContext.getInstance().getImageStore().postJson(
					"https://android.jobboard.example/rest/v3/job/company/updatejobstatus", params[0].toString(), headers)
					.getJson());
		} catch (Exception e) {
			return new TaskResult(e);
		}
	}

	@Override
	protected void onPostExecute(TaskResult result) {
		// The checks run in order: exception, then failure flag, then reply code. A reply with any
		// other code changes nothing on screen.
		if (result.getException() != null) {
			new CrashReportHandler(fragment.context, null).handleUncaught(Thread.currentThread(), result.getException());
		} else if (result.isFailed()) {
			fragment.handleError(result.getErrorCode(), result.getErrorMessage(), fragment.context);
		} else if (((JSONObject) result.getResult()).optString("code").equalsIgnoreCase("200")) {
			((TextView) fragment.findViewById(R.id.job_status)).setText("This job was closed");
			// Hiding actionButton prevents a second close from this screen.
			fragment.actionButton.setVisibility(View.GONE);
			Toast.makeText(fragment.context, "Job closed", Toast.LENGTH_LONG).show();
		}
	}
}
