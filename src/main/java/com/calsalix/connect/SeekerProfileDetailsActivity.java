/*
 * Edits one portfolio entry of a seeker profile: headline, summary, years of experience and a work
 * URL. The JSON comes from the ApplicationContext config. A non-empty portfolioId there marks an
 * existing entry, whose fields are copied into the form. savePortfolio validates the form, writes
 * the values into that JSON object and hands it to SavePortfolioTask. Pressing back removes the
 * last entry from the object's level array and stores it as the config again.
 */
package com.calsalix.connect;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calsalix.analytics.EventTracker;
import com.calsalix.analytics.ScreenName;
import com.calsalix.util.AppConstants;
import com.calsalix.util.AppUtils;
import com.calsalix.util.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SeekerProfileDetailsActivity extends BaseActivity { 
	static final String logTag = SeekerProfileDetailsActivity.class.getName();
	private EditText workUrlInput;		
	Context context;
	EditText headlineInput, summaryInput;
	TextView experienceView;
	/**
	 * Read from ApplicationContext's config in onCreate; savePortfolio and onBackPressed both
	 * modify this object in place.
	 */
	JSONObject profileJson ;
	private String portfolioId;
	
						/**
						 * Experience is changed through these two listeners and read back from
						 * experienceView's text when saving.
						 */
						View.OnClickListener minusClickListener = new DecrementExperienceClickListener(this);
											
					View.OnClickListener plusClickListener = new IncrementExperienceClickListener(this);
						
						View.OnClickListener saveClickListener = new SeekerProfileDetailsSubmitClickListener(this);
								

	
	/**
	 * Copies each field unless optString returns the text null, which is how a JSON null reads; a
	 * missing key gives an empty string and clears the field.
	 */
	private void populateFields(JSONObject profile) {
		try {
			if (profile.optString("headline") != null&& !(profile.optString("headline").equalsIgnoreCase("null"))){
			    headlineInput.setText(profile.optString("headline"));
		}
			if (profile.optString("summary") != null&& !(profile.optString("summary").equalsIgnoreCase("null"))){
			    summaryInput.setText(profile.optString("summary"));
		}
						
			
							if (profile.optString("experience") != null&& !(profile.optString("experience").equalsIgnoreCase("null"))){
							    experienceView.setText(profile.optString("experience"));
							}
					
					if ((profile.optString("workhistory") != null)
							&& !(profile.optString("workhistory").equalsIgnoreCase("null"))){
					    workUrlInput.setText(profile.optString("workhistory"));
					
					
				}
			
		} catch (Exception e) {
			Logger.logError(logTag,e.getMessage(), e);
		}
	}

	/**
	 * Validation stops at the first failure: non-blank headline, non-blank summary, then a trimmed
	 * summary of at least 50 characters, so a 49-character summary gets the too short error. The
	 * headline is stored untrimmed while the other text fields are trimmed. Any exception,
	 * including a null profileJson, is logged and closes the screen.
	 */
	final void savePortfolio() {
		try {
			
			AppUtils.hideKeyboard(getCurrentFocus(), context);			
			if (headlineInput
					.getText().toString().trim().isEmpty()) {
				headlineInput.setError("Headline is mandatory information");
			} 
			else if (summaryInput
					.getText().toString().trim().isEmpty()) {
				summaryInput.setError("Summary is mandatory information");
			}
			
			else if (summaryInput
					.getText().toString().trim().length() < 50) {
				summaryInput.setError("Summary is too short. Minimum length is 50 char.");
			}

			else {
				
				JSONObject config = ApplicationContext.getInstance().getJsonHolder();

				profileJson.put("summary", summaryInput
						.getText().toString().trim() );
				profileJson.put("userId", AppUtils.getStringPreference(context, "id", null));
				profileJson.put("experience", experienceView
						.getText().toString().trim());
				profileJson.put("workurl", workUrlInput
						.getText().toString().trim());
				profileJson.put("portfolioId", portfolioId);
				profileJson.put("headline", headlineInput
						.getText().toString()
						);
				// wversion comes from the version field of the nested calsalix object, and only
				// when the holder is non-null and its string form is not empty.
				if((config != null)
						&&!config.toString().isEmpty()){
				profileJson.put("wversion",config.optJSONObject("calsalix").optString("version"));
				
				}
				SavePortfolioTask backgroundTask = new SavePortfolioTask(this);
				backgroundTask.execute(profileJson);
			}
		} catch (Exception e) {
			Logger.logError(logTag,e.getMessage(), e);
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		// super runs first, so the screen is already finishing when the config is rewritten.
		super.onBackPressed();
		try {
			// drop the last entry of the level array and store the config again
			if ((profileJson!= null )&& profileJson.getJSONArray("level").length()>0) {
				
				JSONArray levelArr = new JSONArray();
				
				// Copies every element except the last, so a level array of length 3 keeps indices
				// 0 and 1. A missing level key throws in the condition above, which is logged and
				// leaves the config unchanged.
				for (int i = 0; i < (profileJson.getJSONArray("level").length()-1); i++) {
					levelArr.put(profileJson.getJSONArray("level").optJSONArray(i));

				}
					profileJson.put("level", new JSONArray());
					profileJson.put("level", levelArr);
					
					ApplicationContext.getInstance().setConfig(profileJson);
				}
			
		} catch (Exception e) {
			Logger.logError(logTag, e.getMessage(),e);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.seeker_profile_details);
		ActionBar actionBar = getSupportActionBar();
		actionBar.setBackgroundDrawable(new ColorDrawable(Color
				.parseColor("#43A4B5")));
		actionBar.setDisplayHomeAsUpEnabled(true);

		context = this;
				profileJson = ApplicationContext.getInstance().getConfig();
		findViewById(R.id.btnSave).setOnClickListener(
				saveClickListener);
		headlineInput = ((EditText) findViewById(R.id.headline));
		summaryInput = ((EditText) findViewById(R.id.summary));
		headlineInput.setOnTouchListener(new HeadlineTouchListener(this));
		headlineInput.setOnFocusChangeListener(new HeadlineFocusListener(this));
		summaryInput.setOnTouchListener(new SummaryTouchListener(this));
		summaryInput.setOnFocusChangeListener(new SummaryFocusListener(this));
		findViewById(R.id.minusExp)
		.setOnClickListener(minusClickListener);
		
		findViewById(R.id.plusExp)
				.setOnClickListener(plusClickListener);

		findViewById(R.id.btnSave).setOnClickListener(saveClickListener);
		experienceView = ((TextView) findViewById(R.id.yrExp));
		workUrlInput = ((EditText) findViewById(R.id.work_url));

		if(profileJson != null && profileJson.optString("category") != null) {
		try {
			// The icon key is the category lowercased with spaces removed, so Web Design looks up
			// webdesign; if nothing matches, the layout background stays.
			Integer icon = (Integer) AppConstants.CATEGORY_ICON_MAP.get(
							profileJson.optString("category")
									.toLowerCase().replaceAll(" ", ""));
			if (icon != null) findViewById(R.id.profile_bg).setBackgroundResource(icon);
			// A non-empty portfolioId marks an existing portfolio: it is kept for the save payload
			// and the form is filled. Otherwise portfolioId stays null and the form starts empty.
			if ((profileJson.optString("portfolioId") != null)&&!profileJson.optString("portfolioId").isEmpty()){
				portfolioId = profileJson.optString("portfolioId");
				populateFields(profileJson);
			}
				
			
			// getString throws when category is missing; the catch then only logs it and the
			// default title remains.
			actionBar.setTitle(profileJson.getString("category"));
		} catch (JSONException e) {
			Logger.logError(logTag,e.getMessage(), e);
		}
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Uses the same portfolioId test as onCreate to choose between the edit and create
		// analytics screens.
		if((profileJson != null)&&(profileJson.optString("portfolioId") != null)&&!(profileJson.optString("portfolioId").isEmpty()))
			EventTracker.trackScreen(ScreenName.SeekerEditPortfolioLastStep.name());
		else
			EventTracker.trackScreen(ScreenName.SeekerCreatePortfolioLastStep.name());
	}
}
