/*
 * Switches the signed-in user's account type to seeker on the server while a spinner dialog is
 * shown. onPreExecute shows the dialog, doInBackground posts userId and userType with auth headers
 * built from the constructor's id and credential, and onPostExecute handles the reply. On a "200"
 * code the stored user type becomes seeker and the app restarts at the splash screen in a new
 * task. Any other code shows a try-again toast. The dialog is dismissed in every case.
 */
package com.calsalix.connect;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.calsalix.util.AppUtils;
import com.calsalix.util.CrashReportHandler;
import com.calsalix.util.Logger;
import com.calsalix.util.TaskResult;
import com.calsalix.util.stream.HttpResponse;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class SwitchToSeekerTask extends AsyncTask {

	private Context context;
	private ProgressDialog progressDialog = null;
	private String credential;
	private String userId;
	final EmployerMainActivity activity;


	public SwitchToSeekerTask(EmployerMainActivity activity,Context context, String userId, String credential) {
		super();
	    this.activity = activity;
		this.userId = userId;
		this.credential =credential;
		this.context = context;
		
	}

	/**
	 * The params are not used; every request value comes from the constructor.
	 */
	protected TaskResult switchToSeeker(String... params) {
		TaskResult result;
		try {
			Map<String, String> formFields = new HashMap<String, String>();
			formFields.put("userId", userId);
			formFields.put("userType", "seeker");
			Map<String, String> headers = ApplicationContext.getInstance().getImageStore().createAuthHeaders(userId, credential);
			HttpResponse response = ApplicationContext.getInstance().getImageStore()
					.post("https://android.jobboard.example/rest/v2/user/switch", formFields, headers);

			result = new TaskResult(response.getJson());

		} catch (Exception ex) {
			result = new TaskResult(ex);
		}
		return result;
	}

	protected void handleSwitchResult(
            TaskResult result) {
		
		super.onPostExecute(result);
		try{

			if (result.getException() != null) {
				
				new CrashReportHandler(context, null).handleUncaught(Thread.currentThread(), result.getException());
			} else {
				// A failed result throws only so that it reaches the catch below, where it is
				// logged without a toast.
				if (result.isFailed()) {
					throw new Exception();

				} else {
					JSONObject switchResponse = (JSONObject) result.getResult();
					String code = switchResponse.optString("code");
					if(code.equalsIgnoreCase("200")){
						AppUtils.setStringPreference(context, "user_type", "seeker");
						Intent intent = new Intent(context,SplashScreenActivity.class);
						// CLEAR_TASK together with NEW_TASK removes every activity in the current
						// task, so Back cannot return to the employer screens after the switch.
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
								| Intent.FLAG_ACTIVITY_NEW_TASK);
						activity.startActivity(intent);
						activity.finish();						
					}else{
						Toast.makeText(context, activity.getString(R.string.try_again), Toast.LENGTH_LONG).show();
					}
				}
			}
		}catch(Exception ex){
			Logger.error(EmployerMainActivity.TAG, ex.getMessage(),ex);
		} finally {
		
			// Dismissed in finally so the dialog closes even when handling the result throws.
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
		}

	}

	@Override
	protected Object doInBackground(Object[] params) {
		return switchToSeeker((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		handleSwitchResult((TaskResult) result);
	}

	@Override
	protected void onPreExecute() {
		// The dialog is created and shown on the main thread before the request starts, and is
		// themed with R.style.MyDialog.
		progressDialog = new ProgressDialog(context,R.style.MyDialog);
		progressDialog.setMessage("Please wait...");
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setIndeterminate(true);
		progressDialog.show();
	}
}
