/*
 * Posts a text report as {"text": ...} to SERVER_URL + "debug" on an AsyncTask background thread.
 * doInBackground forwards to doRequest, which sends the JSON through the app's image store and
 * wraps the outcome in a TaskResult. This class does not read that result.
 */
package com.calsalix.util;

import android.os.AsyncTask;

import com.calsalix.connect.ApplicationContext;

import org.json.JSONObject;

class DebugReportTask extends AsyncTask {

  private String text;

  DebugReportTask(String text) {
    this.text = text;
  }

  protected TaskResult doRequest(Void... voids) {
    TaskResult taskResult = null;
    try {
      JSONObject json = new JSONObject();
      // Null text is sent as "NA"; AppUtils.sendDebugReport already drops empty text before
      // starting the task.
      json.put("text", (text == null ? "NA" : text));
      ApplicationContext.getInstance().getImageStore().postJson(AppConstants.SERVER_URL + "debug", json.toString(), null);
      taskResult = new TaskResult((Object) null);
    } catch (Exception e) {
      Logger.logError(AppUtils.TAG, e.getMessage(), e);
      taskResult = new TaskResult(e);
    }
    return taskResult;
  }

  @Override
  protected Object doInBackground(Object[] objects) {
    return doRequest((Void[]) objects);
  }
}
