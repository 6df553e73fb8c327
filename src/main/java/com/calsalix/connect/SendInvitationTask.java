/*
 * Sends an invitation update for a matched freelancer in the background and reports it on the UI
 * thread. The first JSONObject parameter is posted with auth headers built from the fragment's
 * user id and token. The result then goes to the crash handler on an exception or to the
 * fragment's handleError on a failed result. An "Invitation Sent" toast appears only when the
 * reply code is "200".
 */
package com.calsalix.connect;

import android.os.AsyncTask;
import android.widget.Toast;

import java.util.Map;

import org.json.JSONObject;

import com.calsalix.util.CrashReportHandler;
import com.calsalix.util.TaskResult;

class SendInvitationTask extends AsyncTask {
    final MatchedFreelancerFragment fragment;

    SendInvitationTask(MatchedFreelancerFragment matchedFreelancerFragment) {
        this.fragment = matchedFreelancerFragment;
    }

    /**
     * Exceptions are wrapped into the TaskResult, so the background step always returns a result.
     */
    protected TaskResult sendInvitation(JSONObject... params) {
        TaskResult taskResult;
        try {
            JSONObject body = params[0];
            Map headers = ApplicationContext.getInstance().getImageStore().createAuthHeaders(this.fragment.getUserId(this.fragment.context), this.fragment.getAuthToken(this.fragment.context));
            taskResult = new TaskResult(ApplicationContext.getInstance().getImageStore().postJson("https://api.example/rest/v3/job/company/updatepref", body.toString(), headers).getJson());
        } catch (Exception e) {
            taskResult = new TaskResult(e);
        }
        return taskResult;
    }

    protected void handleResult(TaskResult taskResult) {
        super.onPostExecute(taskResult);
        if (taskResult.getException() != null) {
            new CrashReportHandler(this.fragment.context, null).handleUncaught(Thread.currentThread(), taskResult.getException());
        } else if (taskResult.isFailed()) {
            this.fragment.handleError(taskResult.getErrorCode(), taskResult.getErrorMessage(), this.fragment.context);
        } else {
            JSONObject reply = (JSONObject) taskResult.getResult();
            // A missing reply or any other code ends silently, with neither a toast nor an error
            // shown.
            if (reply != null && reply.optString("code").equalsIgnoreCase("200")) {
                Toast.makeText(this.fragment.context, "Invitation Sent", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return sendInvitation((JSONObject[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        handleResult((TaskResult) result);
    }
}
