/*
 * First step of building a seeker portfolio: the user picks a job category, and the choice seeds
 * the path walked by NewJobSingleSelctionActivity. onCreate shows a progress bar and runs
 * SeekerCategoryLoadTask. loadCategories fills the list from the jobcategory string array along
 * with category icons. saveCategory builds a fresh job object whose first level is the matching
 * root option, stores it in config and opens the single-selection screen. Back and the action bar
 * home button both lead to ShowSeekerProfileActivity.
 */
package com.calsalix.connect;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calsalix.adapter.IconListAdapter;
import com.calsalix.analytics.EventTracker;
import com.calsalix.analytics.ScreenName;
import com.calsalix.util.AppConstants;
import com.calsalix.util.Logger;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class SeekerCategoryActivity extends BaseActivity {

	static final String TAG = JobCategoryActivity.class.getName();
	private List categories;
	private IconListAdapter categoryAdapter;
	ListView categoryListView;
	ProgressBar progressBar;
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.seeker_category);
		android.support.v7.app.ActionBar actionBar = getSupportActionBar();
		actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#43A4B5")));
		actionBar.setDisplayHomeAsUpEnabled(true);
		TextView pageTitle = (TextView) findViewById(R.id.pageTitle);
		pageTitle.setText(getString(R.string.seeker_profile_category));
		context = this;
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		View profile_bg = findViewById(R.id.profile_bg);
		profile_bg.setBackgroundResource(R.drawable.header_newjob);
		progressBar.setVisibility(View.VISIBLE);
		SeekerCategoryLoadTask task= new SeekerCategoryLoadTask(this,context);
		task.execute();
	}

	/**
	 * The list is a fixed-size view of the jobcategory array, so it cannot grow or shrink; item
	 * clicks go to SeekerCategoryItemClickListener.
	 */
	final void loadCategories() {
		categories = Arrays.asList(getResources().getStringArray(
				R.array.jobcategory));
		categoryAdapter = new IconListAdapter(context,
				R.layout.image_text_list, categories, AppConstants.CATEGORY_ICONS);
		categoryListView = (ListView) findViewById(R.id.list);
		categoryListView.setAdapter(categoryAdapter);
		categoryListView.setOnItemClickListener(new SeekerCategoryItemClickListener(this));
		
	}

	@Override
	public void onBackPressed() {
    	super.onBackPressed();
    	// super finishes this screen, then the profile screen is opened explicitly instead of
    	// relying on what was below.
    	Intent intent =new Intent(context, ShowSeekerProfileActivity.class);
    	startActivity(intent);
    	finish();
    }

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Home is routed through onBackPressed so both paths open the profile screen.
		case android.R.id.home:
			onBackPressed();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
	
	/**
	 * Any failure, such as a missing metaData or node "0", is logged and no screen opens.
	 */
	void saveCategory(String clickedCategory) {
		try {
			// Node "0" is the root of the metadata tree; its options are the top-level categories.
			JSONArray dataArray = ApplicationContext.getInstance().getJsonHolder().optJSONObject("calsalix")
					.optJSONObject("metaData").optJSONObject("0").optJSONArray("options");
			JSONObject jobData = new JSONObject();
			jobData.put("category", clickedCategory);
			// level starts empty and is filled at index 0 only when a category matches.
			jobData.put("level", new JSONArray());
			for (int index = 0; index < dataArray.length(); index++) {
				// Matching ignores spaces and case: "Web Design" and "webdesign" both become
				// "webdesign".
				if (clickedCategory.replaceAll(" ", "").toLowerCase(Locale.ENGLISH).trim().equalsIgnoreCase(dataArray.optJSONObject(index).optString("text").replaceAll(" ", "")
						.toLowerCase(Locale.ENGLISH).trim())) {				
						JSONObject option = dataArray.getJSONObject(index);
						JSONObject idObject = new JSONObject();
						JSONArray idArray = new JSONArray();
						idObject.put("id", option.getString("val"));
						idObject.put("childId",option.getString("childNodeId"));
						idArray.put(idObject);
						// The first level is [{id, childId}], the shape
						// NewJobSingleSelctionActivity reads with
						// optJSONObject(0).optString("childId").
						jobData.getJSONArray("level").put(0,idArray);
						// The first matching option wins.
						break;
				}
			}
			// Runs even without a match; the next screen then sees an empty level array and
			// finishes itself.
			Intent intent = new Intent(context, NewJobSingleSelctionActivity.class);
			ApplicationContext.getInstance().setConfig(jobData);
			startActivity(intent);
		} catch (Exception e) {
			Logger.logException(TAG, e.getMessage(),e);
		}

	}

	/**
	 * Tracked on every resume, not only on first open.
	 */
	@Override
	protected void onResume() {
	   super.onResume();
     // Page title to be tracked
     EventTracker.trackScreen(ScreenName.SeekerCreatePortfolioFirstStep.name());
	}  
}
