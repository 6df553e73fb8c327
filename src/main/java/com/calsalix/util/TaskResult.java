package com.calsalix.util;

import com.calsalix.analytics.AnalyticsTracker;

import org.json.JSONObject;

/**
 * Wraps the outcome of a background request. The exception constructor always marks failure and
 * reports the exception to analytics. The object constructor marks failure only for a JSONObject
 * whose status is failure, copying its message and code. Callers read the flag, code and message.
 */
public class TaskResult {
  private Exception exception;
  private boolean failed;
  private String errorMessage;
  private int errorCode;
  private Object result;

  public TaskResult(Exception e) {
    AnalyticsTracker.getInstance().trackException("Async task ", e);
    // The decision uses the message text, not the exception type: unknown host gives the network
    // message and 404, and FileNotFoundException keeps the exception with 404. Any other exception
    // is failed with code 0 and a null message.
    if(e !=null && e.getMessage()!=null && e.getMessage().contains("UnknownHostException")){
      errorMessage= AppConstants.ERROR_MSG_PLEASE_CHECK_NETWORK_CONNECTION;
      errorCode = AppConstants.NOT_FOUND;
    }else if (e !=null && e.getMessage()!=null && e.getMessage().contains("FileNotFoundException")){
      exception = e;
      errorCode = AppConstants.NOT_FOUND;
    }
    failed = true;
  }

  public TaskResult(Object result) {
    this.result = result;
    if(result!=null && result instanceof JSONObject){
      JSONObject jsonObject = (JSONObject) result;
      String status = jsonObject.optString(AppConstants.STATUS);
      // A missing status gives "", so the result counts as success; a missing code on failure
      // becomes 0.
      if(status.equalsIgnoreCase(AppConstants.STATUS_FAILURE)){
        errorMessage = jsonObject.optString(AppConstants.MESSAGE);
        errorCode = jsonObject.optInt(AppConstants.CODE);
        failed = true;
      }
    }
  }

  public Object getResult() {
    return result;
  }

  public Exception getException() {
    return exception;
  }

  public boolean isFailed() {
    return failed;
  }

  public String getErrorMessage() {
    return errorMessage;
  }
  public int getErrorCode() {
    return errorCode;
  }


}
