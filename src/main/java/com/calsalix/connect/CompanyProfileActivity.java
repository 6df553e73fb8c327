/*
 * Edits an employer's company profile through four text inputs. onCreate binds the inputs, sets
 * touch and focus listeners on the website field, wires the save button and starts
 * FetchEmployerTask with the stored user id and auth token. populateFields copies a profile JSON
 * into the inputs and marks the profile as existing once a name is present. saveProfile checks the
 * company name and sends all inputs to SaveCompanyDetailsTask. The up arrow shows only while
 * ApplicationContext holds a session.
 */
package com.calsalix.connect;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.EditText;

import com.calsalix.analytics.EventTracker;
import com.calsalix.analytics.ScreenName;
import com.calsalix.util.AppUtils;
import com.calsalix.util.Logger;

import org.json.JSONObject;

public class CompanyProfileActivity extends BaseActivity {
	Context context;
	EditText websiteInput;
	private EditText aboutInput, roleInput;
	private EditText nameInput;
	private JSONObject profileJson;
	/**
	 * Starts true and becomes false in populateFields once the profile JSON yields a name.
	 */
	boolean isNewProfile = true;
	static final String TAG = CompanyProfileActivity.class.getName();

	View.OnClickListener saveClickListener = new CompanyProfileClickListener(this);

	/**
	 * Fills the inputs from a profile JSON. optString gives the text "null" for a JSON null, so
	 * about, role and name are skipped then; a missing key gives an empty string, which is written
	 * and, for name, still sets isNewProfile to false. Website is written whatever its value.
	 * Always returns null.
	 */
	@SuppressWarnings("unused")
	JSONObject populateFields(JSONObject profileJson) {
		try {
			websiteInput.setText(profileJson.optString("website"));

			if (profileJson.optString("about") != null && !profileJson.optString("about").equals("null")) {
				aboutInput.setText(profileJson.optString("about"));
			}

			if (profileJson.optString("role") != null && !profileJson.optString("role").equals("null")) {
				roleInput.setText(profileJson.optString("role"));
			}

			if (profileJson.optString("name") != null && !profileJson.optString("name").equals("null")) {
				isNewProfile = false;
				nameInput.setText(profileJson.optString("name"));
			}

		} catch (Exception e) {
			Logger.error(TAG, e.getMessage(), e);
		}
		return null;
	}

	/**
	 * Hides the keyboard first, then rejects a name that is blank after trimming, such as "   ",
	 * by showing an error on that field. Otherwise a fresh JSON is built: id comes from the stored
	 * preference, website is trimmed, and name, role and about are sent as typed. Any exception is
	 * logged and the activity finishes.
	 */
	final void saveProfile() {
		try {
			AppUtils.hideKeyboard(getCurrentFocus(), context);
			if (nameInput.getText().toString().trim().isEmpty()) {
				nameInput.setError("Company Name is mandatory information");
			} else {
				profileJson = new JSONObject();
				profileJson.put("id", AppUtils.getStringPreference(context, "id", null));
				profileJson.put("website", websiteInput.getText().toString().trim());
				profileJson.put("name", nameInput.getText().toString());
				profileJson.put("role", roleInput.getText().toString());
				profileJson.put("about", aboutInput.getText().toString());
				SaveCompanyDetailsTask companyDetailstask = new SaveCompanyDetailsTask(this);
				companyDetailstask.execute(new JSONObject[] { profileJson });
			}
		} catch (Exception e) {
			Logger.error(TAG, e.getMessage(), e);
			finish();
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.company_profile);
		ActionBar actionBar = getSupportActionBar();
		actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#43A4B5")));
		actionBar.setDisplayHomeAsUpEnabled(true);
		context = this;
		// With no session, the up arrow enabled above is turned off again.
		if (ApplicationContext.getInstance().getSession() == null) {
			actionBar.setDisplayHomeAsUpEnabled(false);
		}
		findViewById(R.id.profile_bg).setBackgroundResource(R.drawable.header_newjob);

		websiteInput = (EditText) findViewById(R.id.websiteUrl);
		aboutInput = (EditText) findViewById(R.id.about);
		roleInput = (EditText) findViewById(R.id.role);
		nameInput = (EditText) findViewById(R.id.companyName);

		websiteInput.setOnTouchListener(new WebsiteHintTouchListener(this));
		websiteInput.setOnFocusChangeListener(new RestoreHintFocusListener(this));
		FloatingActionButton saveButton = (FloatingActionButton) findViewById(R.id.btnSave);
		saveButton.setOnClickListener(saveClickListener);

		// Started only after all four inputs are bound, so anything that fills them from the
		// result finds them set.
		FetchEmployerTask fetchEmployerTask = new FetchEmployerTask(this, context, getUserId(context),
				getAuthToken(context));
		fetchEmployerTask.execute(new JSONObject[] {});

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reports the create-profile screen on every resume, including returns from other screens.
		EventTracker.trackScreen(ScreenName.EmployerCreateProfile.name());
	}

}
