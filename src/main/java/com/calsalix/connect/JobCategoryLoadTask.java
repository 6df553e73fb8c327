/*
 * Loads the employer category JSON in the background. doInBackground fetches it through the app's
 * image store and wraps the outcome in a TaskResult. onPostExecute runs on the UI thread and
 * routes that result one of three ways: an exception goes to the crash handler, a failed result
 * goes to the activity's error handler, and otherwise the JSON is stored on ApplicationContext
 * before the activity builds its category list.
 */
package com.calsalix.connect;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import com.calsalix.util.CrashReportHandler;
import com.calsalix.util.Logger;
import com.calsalix.util.TaskResult;
import com.calsalix.util.stream.HttpResponse;

class JobCategoryLoadTask extends AsyncTask {
    final JobCategoryActivity activity;

    private Context context;

    public JobCategoryLoadTask(JobCategoryActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    protected TaskResult fetchEmployerJson(String... urls) {
        // Any exception from the request or from getJson is captured in the TaskResult instead of
        // thrown. The UI-thread handler then decides how to report it.
        TaskResult taskResult = null;
        try {

            String url = "http://assets.example/live/assets/connect/2.0.9/employer_1_1.json";

            // The header map is empty, so the request goes out with no extra headers.
            Map<String, String> headers = new HashMap<String, String>();

            HttpResponse httpResponse = ApplicationContext.getInstance().getImageStore().get(url, headers);
            taskResult = new TaskResult(httpResponse.getJson());

        } catch (Exception e) {
            taskResult = new TaskResult(e);
        }
        return taskResult;
    }

    protected void handleResult(TaskResult result) {
        super.onPostExecute(result);
        JSONObject json;
        // The exception is checked before the failed flag. A result carrying both goes to the
        // crash handler, not to handleError.
        if (result != null && result.getException() != null) {
            CrashReportHandler crashHandler = new CrashReportHandler(context, null);
            crashHandler.handleUncaught(Thread.currentThread(), result.getException());
        } else if (result != null && result.isFailed()) {

            activity.handleError(result.getErrorCode(), result.getErrorMessage(), context);
        } else {
            try {
                // The cast expects the success result to hold a JSONObject. A failed cast is
                // caught below and logged.
                json = (JSONObject) result.getResult();
                if (json != null) {
                    ApplicationContext.getInstance().setJsonHolder(json);
                    activity.setupCategoryList();
                } else {
                    // A null JSON leaves the category list unbuilt; only a warning is logged.
                    Logger.logWarning(JobCategoryActivity.TAG,"Not able to get json from the url result found as empty ");
                }


            } catch (Exception e) {
                Logger.logError(JobCategoryActivity.TAG, e.getMessage(), e);
            } finally {
                // Only this success branch hides the progress bar, whether parsing worked or not.
                // The exception and failure branches leave it as it was.
                if (activity.progressBar != null) activity.progressBar.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return fetchEmployerJson();
    }

    @Override
    protected void onPostExecute(Object taskResult) {
        // The raw AsyncTask hands over an Object; the cast matches the TaskResult that
        // doInBackground returns.
        handleResult((TaskResult)taskResult);

    }

}
