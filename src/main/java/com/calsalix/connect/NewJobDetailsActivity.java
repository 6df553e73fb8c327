/*
 * Second step of job creation: asks for a headline and description to add to the job JSON that
 * earlier screens put in the application config. validateJobDetails checks both fields. Only when
 * both pass does saveAndContinue write them into the JSON, store it back in config and open the
 * additional details screen, which reads it from there. Going back removes the last selection
 * level from the JSON in config.
 */
package com.calsalix.connect;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.calsalix.util.AppConstants;
import com.calsalix.util.AppUtils;
import com.calsalix.util.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewJobDetailsActivity extends BaseActivity {

	private static final String TAG = NewJobDetailsActivity.class.getName();
	
	private Context context;
	private JSONObject jobJson = null;

	EditText headlineField; 
	EditText descriptionField; 

	View.OnClickListener saveListener = new JobDetailsClickListener(this);

	private void saveAndContinue() {
		try {
			AppUtils.hideKeyboard(getCurrentFocus(), context);
			
			// The description is stored trimmed and the headline as typed.
			jobJson.put("description", descriptionField.getText().toString().trim());
			jobJson.put("headline", headlineField.getText().toString());

			Intent intent = new Intent(context, NewJobAdditionalDetailsActivity.class);
			// Config is set before the next screen starts because that screen reads the JSON in
			// its onCreate.
			ApplicationContext.getInstance().setConfig(jobJson);

			startActivity(intent);
		} catch (Exception e) {
			Logger.error(TAG, e.getMessage(), e);
			// On any failure the user is asked to try again and this screen closes.
			Toast.makeText(context, getString(R.string.try_again), Toast.LENGTH_LONG).show();
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		// super finishes the activity first, and the trim below still runs on the JSON that is
		// kept.
		super.onBackPressed();
		
		try {
			// Drop the last selection level before going back
			if (jobJson != null
					&& jobJson.getJSONArray("level").length() > 0) {
				
				JSONArray arr = new JSONArray();
				
				// Copies every entry except the last, so a level of [[a],[b],[c]] becomes
				// [[a],[b]].
				for (int i = 0; i < (jobJson.getJSONArray("level").length() - 1); i++) {
					arr.put(jobJson.getJSONArray("level").optJSONArray(i));
				}
				
				jobJson.put("level", new JSONArray());
				jobJson.put("level",arr);
				
				ApplicationContext.getInstance().setConfig(jobJson);
			}
		} catch (Exception e) {
			Logger.error(TAG, e.getMessage(), e);
		}
	}

	/**
	 * The first failing check sets its error and stops; description length is counted after
	 * trimming, so 49 characters fail and 50 pass.
	 */
	public void validateJobDetails() {
		try {
			if (headlineField.getText().toString().trim().isEmpty()) {
				headlineField.setError("Job Title is mandatory information");
			} else if (descriptionField.getText().toString().trim().isEmpty()) {
				descriptionField.setError("Description is mandatory information");
			} else if (descriptionField.getText().toString().trim().length() < 50) {
				descriptionField.setError("Description is too short");
			} else {
				saveAndContinue();
			}
		} catch (Exception e) {
			Logger.error(TAG, e.getMessage(), e);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.new_job_details);

		this.context = this;

		android.support.v7.app.ActionBar actionBar = getSupportActionBar();
		actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#43A4B5")));
		actionBar.setDisplayHomeAsUpEnabled(true);
		
		jobJson = ApplicationContext.getInstance().getConfig();

		if(jobJson != null && jobJson.optString("category") != null){
			try {
				Integer icon = (Integer) AppConstants.CATEGORY_ICON_MAP.get(jobJson.optString("category").
						toLowerCase().
						replaceAll(" ", ""));
				if (icon != null) findViewById(R.id.profile_bg).setBackgroundResource(icon);
				actionBar.setTitle(jobJson.getString("category"));
			} catch (JSONException e) {
				Logger.error(TAG, e.getMessage(), e);
			}
		}

		
		findViewById(R.id.btnSave).setOnClickListener(saveListener);

		headlineField = (EditText) findViewById(R.id.headline);
		descriptionField = (EditText) findViewById(R.id.description);
		headlineField.setOnTouchListener(new TitleTouchListener(this));
		headlineField.setOnFocusChangeListener(new TitleFocusListener(this));
		
		descriptionField.setOnTouchListener(new DescriptionTouchListener(this));
		descriptionField.setOnFocusChangeListener(new DescriptionFocusListener(this));
	}
}
