/*
 * Reports to the server in the background that a job has been seen, by posting the first
 * JSONObject parameter with auth headers built from the fragment's user id and token.
 */
package com.calsalix.connect;

import android.os.AsyncTask;

import java.util.Map;

import org.json.JSONObject;

import com.calsalix.util.TaskResult;

class JobSeenUpdateTask extends AsyncTask {
    final MatchedFreelancerFragment fragment;

    JobSeenUpdateTask(MatchedFreelancerFragment matchedFreelancerFragment) {
        this.fragment = matchedFreelancerFragment;
    }

    /**
     * Any exception is wrapped into the TaskResult rather than thrown, so the background step
     * always returns a result.
     */
    protected TaskResult updateJobSeen(JSONObject... params) {
        TaskResult taskResult;
        try {
            JSONObject data = params[0];
            Map headers = ApplicationContext.getInstance().getImageStore().createAuthHeaders(this.fragment.getUserId(this.fragment.context), this.fragment.getAuthToken(this.fragment.context));
            taskResult = new TaskResult(ApplicationContext.getInstance().getImageStore().postJson("https://api.example/rest/v3/job/company/updatejobseen", data.toString(), headers).getJson());
        } catch (Exception e) {
            taskResult = new TaskResult(e);
        }
        return taskResult;
    }

    /**
     * The result is neither checked nor shown, so apart from the base onPostExecute, success and
     * failure look the same to the user.
     */
    protected void handleResult(TaskResult taskResult) {
        super.onPostExecute(taskResult);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return updateJobSeen((JSONObject[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        handleResult((TaskResult) result);
    }
}
