/*
 * Confirmation screen shown after a seeker portfolio is created. It titles the action bar with the
 * portfolio's category from the shared config and picks the header icon for that category. The two
 * buttons go to the seeker main and seeker category listeners.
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

public class NewPortfolioSuccessMsgActivity extends BaseActivity {
	Context context;
	private JSONObject portfolioData;
	private static final String TAG = NewPortfolioSuccessMsgActivity.class.getName();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_portfolio_success_msg);
		context = this;
		android.support.v7.app.ActionBar actionBar = getSupportActionBar();
		actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#43A4B5")));
		actionBar.setDisplayHomeAsUpEnabled(true);		
		portfolioData = ApplicationContext.getInstance().getConfig();
		// With no portfolio in config, title and header keep their defaults and the buttons are
		// still wired.
		if(portfolioData!=null && portfolioData.optString("category")!=null){
			try {								
				View profile_bg = findViewById(R.id.profile_bg);				
				// Icon key is the category lowercased with spaces removed; an unknown category
				// leaves the background unchanged.
				Integer icon = (Integer) AppConstants.CATEGORY_ICON_MAP.get(portfolioData.optString("category").toLowerCase().replaceAll(" ", ""));
				if (icon != null) profile_bg.setBackgroundResource(icon);
				actionBar.setTitle(portfolioData.getString("category"));		
			} catch (JSONException e) {
				Logger.logException(TAG, e.getMessage(),e);
			}
		}		
		try{
			findViewById(R.id.btnJobDetails).setOnClickListener(new SeekerMainNavigationListener(this));
			// Either button missing from the layout throws here and sends the user to the seeker
			// home screen.
			findViewById(R.id.btnnewJob).setOnClickListener(new SeekerCategoryNavigationListener(this));
		}catch(Exception e){
			Logger.logException(TAG, e.getMessage(),e);
			Intent intent = new Intent(context,SeekerMainActivity.class);
			// The cleared task means the seeker home screen becomes the only screen on the stack.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);
			finish();
		} 
	}
}
