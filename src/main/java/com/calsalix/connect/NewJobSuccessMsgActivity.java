/*
 * Confirmation screen shown after a job is created. It reads the job from the shared config to set
 * the action bar title and header icon from its category. It then wires the two buttons to the
 * employer navigation listeners, and falls back to the employer home screen if that wiring fails.
 */
package com.calsalix.connect;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;

import com.calsalix.util.AppConstants;
import com.calsalix.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class NewJobSuccessMsgActivity extends BaseActivity {
	Context context;
	private JSONObject jobData;
	private static final String TAG = NewJobSuccessMsgActivity.class.getName();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_job_success_msg);
		context = this;
		android.support.v7.app.ActionBar actionBar = getSupportActionBar();
		actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#43A4B5")));
		actionBar.setDisplayHomeAsUpEnabled(true);		
		jobData = ApplicationContext.getInstance().getConfig();
		// Without a job in config the screen still opens, with the default header and title.
		if(jobData!=null && jobData.optString("category")!=null){
			try {								
				View profile_bg = findViewById(R.id.profile_bg);				
				// Same key rule as the category screens: lowercased, spaces removed.
				Integer icon = (Integer) AppConstants.CATEGORY_ICON_MAP.get(jobData.optString("category").toLowerCase().replaceAll(" ", ""));
				if (icon != null) profile_bg.setBackgroundResource(icon);
				actionBar.setTitle(jobData.getString("category"));		
			} catch (JSONException e) {
				Logger.logException(TAG, e.getMessage(),e);
			}
		}		
		try{
			// A button missing from the layout makes findViewById return null and this call throw,
			// which leads to the fallback below.
			findViewById(R.id.btnJobDetails).setOnClickListener(new EmployerMainNavigationListener(this));
			findViewById(R.id.btnnewJob).setOnClickListener(new JobCategoryNavigationListener(this));
		}catch(Exception e){
			Logger.logException(TAG, e.getMessage(),e);
			Intent intent = new Intent(context,EmployerMainActivity.class);
			// NEW_TASK together with CLEAR_TASK empties the back stack, so back from the home
			// screen cannot return here.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);
			finish();
		} 
	}
}
