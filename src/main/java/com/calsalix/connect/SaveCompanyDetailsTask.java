/*
 * Saves the company profile, with onPreExecute and onPostExecute sharing the progressDialog field.
 * onPreExecute shows an indeterminate spinner. doInBackground posts the first JSON argument as the
 * body, with auth headers from the stored user id and token, and wraps the reply or exception in a
 * TaskResult. onPostExecute routes that result and always dismisses the spinner in its finally
 * block.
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
import com.calsalix.util.stream.HttpResponse;

/**
 * Sends the company details with the stored user id and token. On a "200" code the screen closes;
 * a company profile made for the first time goes on to the employer home.
 */
class SaveCompanyDetailsTask extends AsyncTask<JSONObject, Void, TaskResult> {
	/**
	 * Created in onPreExecute and dismissed in onPostExecute; it holds a value only between those
	 * two calls.
	 */
	private ProgressDialog progressDialog = null;
	final CompanyProfileActivity activity;

	SaveCompanyDetailsTask(CompanyProfileActivity companyProfileActivity) {
		this.activity = companyProfileActivity;
	}

	@Override
	protected TaskResult doInBackground(JSONObject... params) {
		try {
			Map<String, String> headers = ApplicationContext.getInstance().getImageStore()
					.createAuthHeaders(AppUtils.getUserId(activity.context), AppUtils.getToken(activity.context));
			HttpResponse response = ApplicationContext.getInstance().getImageStore().postJson(
					"https://api.service.example/rest/v3/company/createorupdateprofile", params[0].toString(), headers);
			return new TaskResult(response.getJson());
		} catch (Exception exception) {
			Logger.error(CompanyProfileActivity.TAG, exception.getMessage(), exception);
			return new TaskResult(exception);
		}
	}

	@Override
	protected void onPreExecute() {
		progressDialog = new ProgressDialog(activity.context);
		progressDialog.setMessage("Saving...");
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setIndeterminate(true);
		progressDialog.show();
	}

	@Override
	protected void onPostExecute(TaskResult result) {
		super.onPostExecute(result);
		try {
			// An exception is handled before the failed flag.
			if (result.getException() != null) {
				new CrashReportHandler(activity.context, null).handleUncaught(
						Thread.currentThread(), result.getException());
			} else if (result.isFailed()) {
				AppUtils.handleServerError(result.getErrorCode(), result.getErrorMessage(), activity.context);
			} else if (((JSONObject) result.getResult()).optString("code").equalsIgnoreCase("200")) {
				// From the welcome screen nothing is left below this one, so the home opens.
				if (activity.isNewProfile) {
					activity.startActivity(new Intent(activity.context, EmployerMainActivity.class));
				}
				// The screen closes only on "200"; on an error or another code it stays open.
				activity.finish();
			}
		} catch (Exception exception) {
			Logger.error(CompanyProfileActivity.TAG, exception.getMessage(), exception);
		} finally {
			// The spinner is dismissed on every path, including a caught exception.
			progressDialog.dismiss();
		}
	}
}
