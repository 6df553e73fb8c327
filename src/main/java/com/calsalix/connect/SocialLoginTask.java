/*
 * Runs the social sign-in off the UI thread. doInBackground posts the person's details and role as
 * JSON. onPostExecute either reports the failure, or stores the session, preferences and
 * UserProfile and then opens the next screen with the task cleared. The progress shown in
 * onPreExecute is hidden first thing on every outcome.
 */
package com.calsalix.connect;

import android.content.Intent;
import android.os.AsyncTask;

import com.calsalix.analytics.EventTracker;
import com.calsalix.model.UserProfile;
import com.calsalix.util.AppUtils;
import com.calsalix.util.CrashReportHandler;
import com.calsalix.util.Logger;
import com.calsalix.util.TaskResult;
import com.github.gorbin.asne.core.persons.SocialPerson;

import org.json.JSONObject;

/**
 * Signs the social person up or in, as the role chosen in the wizard; the reply's id and token
 * become the session, and the splash screen routes the user on (a new employer goes to the welcome
 * screen first).
 */
class SocialLoginTask extends AsyncTask<Void, Void, TaskResult> {

	private static final String TAG = SocialLoginTask.class.getName();
	private final BaseActivity activity;
	private final String provider, userType;
	private final SocialPerson person;

	SocialLoginTask(BaseActivity activity, String provider, SocialPerson person) {
		this.activity = activity;
		this.provider = provider;
		this.person = person;
		// The role is read once, when the task is built, and is sent even if the preference
		// changes in the meantime.
		this.userType = AppUtils.getUserType(activity);
	}

	@Override
	protected void onPreExecute() {
		LoginActivity.showProgress("Please wait");
	}

	@Override
	protected TaskResult doInBackground(Void... params) {
		try {
			JSONObject json = new JSONObject();
			json.put("provider", provider);
			json.put("socialId", person.id);
			json.put("name", person.name);
			json.put("email", person.email);
			json.put("profileimage", person.avatarURL);
			json.put("userType", userType);
			// The login is posted through the image store's postJson, and the parsed reply becomes
			// the result.
			return new TaskResult(ApplicationContext.getInstance().getImageStore()
					.postJson("https://api.service.example/rest/v2/user/login", json.toString(), null).getJson());
		} catch (Exception e) {
			// Any failure, network or JSON, comes back as a result carrying the exception instead
			// of being thrown on the worker thread.
			return new TaskResult(e);
		}
	}

	@Override
	protected void onPostExecute(TaskResult result) {
		LoginActivity.hideProgress();
		try {
			// Three outcomes: an exception goes to the crash handler, a failed reply is tagged and
			// shown through handleError, and anything else is a sign-in.
			if (result.getException() != null) {
				new CrashReportHandler(activity, null).handleUncaught(Thread.currentThread(), result.getException());
			} else if (result.isFailed()) {
				EventTracker.tagSignUpFailure(provider, userType);
				activity.handleError(result.getErrorCode(), result.getErrorMessage(), activity);
			} else {
				JSONObject reply = ((JSONObject) result.getResult()).getJSONObject("result");
				SessionSaver.saveLoginSession(activity, reply);
				// The role falls back to the one that was sent when the reply has no userType.
				String type = reply.optString("userType", userType);
				AppUtils.setStringPreference(activity, "user_type", type);
				AppUtils.setStringPreference(activity, "source", provider);
				// A missing flag counts as true, so only an explicit false marks the profile or
				// portfolio as incomplete.
				AppUtils.setBooleanPreference(activity, "isProfileCompleted", reply.optBoolean("isProfileCompleted", true));
				AppUtils.setBooleanPreference(activity, "isPortfolioCompleted", reply.optBoolean("isPortfolioCompleted", true));
				UserProfile profile = new UserProfile();
				// getString throws when id is missing, unlike the optString calls; the catch below
				// then logs the error, and no screen opens.
				profile.setUserId(reply.getString("id"));
				profile.setFirstName(reply.optString("firstname"));
				profile.setLastName(reply.optString("lastname"));
				profile.setMailId(reply.optString("mailId"));
				profile.setPhoneNo(reply.optString("phoneNo"));
				profile.setProfileImage(reply.optString("profileimage"));
				profile.setDateCreated(reply.optString("dateCreated"));
				profile.setUserType(type);
				profile.setSocialAccountId(reply.optString("socialAccountId"));
				profile.setProfileUrl(reply.optString("profileUrl"));
				profile.setSource(provider);
				ApplicationContext.getInstance().setSession(profile);
				boolean isNewUser = reply.optBoolean("isNewUser");
				EventTracker.tagSignIn(profile.getUserId(), provider, isNewUser, type, profile.getMailId());
				// A new employer is welcomed first; everyone else is routed by the splash screen.
				Intent intent = isNewUser && "employer".equalsIgnoreCase(type)
						? new Intent(activity, EmployerWelcomeActivity.class).putExtra("isNewUser", true)
						: new Intent(activity, SplashScreenActivity.class);
				// Clearing the task means back does not return to the login screens.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
				activity.startActivity(intent);
				activity.finish();
			}
		} catch (Exception e) {
			Logger.error(TAG, e.getMessage(), e);
		}
	}
}
