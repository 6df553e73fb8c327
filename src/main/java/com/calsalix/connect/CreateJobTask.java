/*
 * Posts a new job to the server in the background and reports the outcome on the UI thread.
 * onPreExecute shows a spinner, then doInBackground sends the first JSONObject parameter with auth
 * headers built from the stored user id and token. handleResult routes the result: an exception
 * goes to the crash handler and a failure goes to the server-error handler. Only a reply whose
 * code is "200" marks the job as created and opens the success screen.
 */
package com.calsalix.connect;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;

import java.util.Map;

import org.json.JSONObject;

import com.calsalix.util.AppUtils;
import com.calsalix.util.CrashReportHandler;
import com.calsalix.util.Logger;
import com.calsalix.util.TaskResult;

class CreateJobTask extends AsyncTask {
    final NewJobAdditionalDetailsActivity activity;
    private ProgressDialog progressDialog;

    CreateJobTask(NewJobAdditionalDetailsActivity newJobAdditionalDetailsActivity) {
        this.progressDialog = null;
        this.activity = newJobAdditionalDetailsActivity;
    }

    /**
     * Any exception, such as a bad parameter or a network error, is captured in the TaskResult, so
     * the background step always returns a result instead of throwing.
     */
    protected TaskResult createJob(JSONObject... params) {
        TaskResult taskResult;
        try {
            JSONObject job = params[0];
            Map headers = ApplicationContext.getInstance().getImageStore().createAuthHeaders(AppUtils.getUserId(this.activity.context), AppUtils.getToken(this.activity.context));
            taskResult = new TaskResult(ApplicationContext.getInstance().getImageStore().postJson("https://api.example/rest/v3/job/company/create", job.toString(), headers).getJson());
        } catch (Exception e) {
            Logger.error(NewJobAdditionalDetailsActivity.TAG, e.getMessage(), e);
            taskResult = new TaskResult(e);
        }
        return taskResult;
    }

    /**
     * Runs on the UI thread once doInBackground has returned.
     */
    protected void handleResult(TaskResult taskResult) {
        super.onPostExecute(taskResult);
        try {
            if (taskResult.getException() != null) {
                new CrashReportHandler(this.activity.context, null).handleUncaught(Thread.currentThread(), taskResult.getException());
            } else if (taskResult.isFailed()) {
                AppUtils.handleServerError(taskResult.getErrorCode(), taskResult.getErrorMessage(), this.activity.context);
            } else {
                JSONObject response = (JSONObject) taskResult.getResult();
                Intent intent;
                // A missing reply or any code other than "200", compared ignoring case, shows the
                // generic try-again message instead of the success screen.
                if (response == null || !response.optString("code").equalsIgnoreCase("200")) {
                    AppUtils.handleServerError(taskResult.getErrorCode(), this.activity.getString(R.string.try_again), this.activity.context);
                } else {
                    // The isJobCreated flag is written before the success activity is started.
                    AppUtils.setBooleanPreference(this.activity.context, "isJobCreated", Boolean.valueOf(true));
                    intent = new Intent(this.activity.context, NewJobSuccessMsgActivity.class);
                    this.activity.startActivity(intent);
                }
            }
        } catch (Exception e) {
            Logger.error(NewJobAdditionalDetailsActivity.TAG, e.getMessage(), e);
        } finally {
            // The finally block dismisses the spinner on every path, even when handling the result
            // throws. The null check covers a task whose dialog was never created.
            if (this.progressDialog != null) {
                this.progressDialog.dismiss();
            }
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return createJob((JSONObject) params[0]);
    }

    @Override
    protected void onPostExecute(Object result) {
        handleResult((TaskResult) result);
    }

    @Override
    protected void onPreExecute() {
        this.progressDialog = new ProgressDialog(this.activity.context, R.style.MyDialog);
        this.progressDialog.setMessage("Saving...");
        this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        this.progressDialog.setIndeterminate(true);
        this.progressDialog.show();
    }
}
