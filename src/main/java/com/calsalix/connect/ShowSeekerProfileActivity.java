/*
 * Shows the signed-in seeker's profile with one row per portfolio. loadProfile shows the progress
 * bar and starts SeekerProfileLoadTask, which calls back into showPortfolios; that method rebuilds
 * the parallel portfolios array and portfolioList. The row actions editProfile, deleteProfile and
 * showProfileDetails find a row's JSON by its index in portfolioList.
 */
package com.calsalix.connect;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.ProgressBar;

import com.calsalix.adapter.ExpandableHeightListView;
import com.calsalix.adapter.SeekerProfileAdapter;
import com.calsalix.analytics.EventTracker;
import com.calsalix.analytics.ScreenName;
import com.calsalix.model.Freelancer;
import com.calsalix.model.SeekerProfile;
import com.calsalix.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The seeker's own contact profile and portfolios, loaded by SeekerProfileLoadTask. Each portfolio
 * row can be opened, edited or deleted.
 */
public class ShowSeekerProfileActivity extends BaseActivity {
	static final String TAG = ShowSeekerProfileActivity.class.getName();
	Context context;
	/** The "user" object of the last load; the profile editor gets it. */
	JSONObject profile;
	ProgressBar progressBar;
	/** The loaded portfolios, in the order of the rows of portfolioList. */
	JSONArray portfolios = new JSONArray();
	/**
	 * Rows for the adapter; the item at index i was built from portfolios at index i, and only
	 * showPortfolios changes either one.
	 */
	List<SeekerProfile> portfolioList = new ArrayList<SeekerProfile>();
	SeekerProfileAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_seeker_profile);
		ActionBar actionBar = getSupportActionBar();
		actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#43A4B5")));
		actionBar.setDisplayHomeAsUpEnabled(true);
		context = this;
		progressBar = (ProgressBar) findViewById(R.id.progressBar);

		// One listener serves both the edit icon and the complete-profile link, and another serves
		// both new-portfolio views, so each pair behaves alike.
		View.OnClickListener editListener = new EditProfileClickListener(this);
		findViewById(R.id.edit_icon).setOnClickListener(editListener);
		findViewById(R.id.completeProfile).setOnClickListener(editListener);
		View.OnClickListener categoryListener = new SeekerCategoryClickListener(this);
		findViewById(R.id.newportfolio).setOnClickListener(categoryListener);
		findViewById(R.id.createPortfolioLink).setOnClickListener(categoryListener);

		ExpandableHeightListView listView = (ExpandableHeightListView) findViewById(R.id.list);
		listView.setExpanded(true);
		adapter = new SeekerProfileAdapter(this, context, R.layout.seeker_profile_list, portfolioList);
		listView.setAdapter(adapter);
		loadProfile();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the screen, not only on the first show.
		EventTracker.trackScreen(ScreenName.SeekerShowProfile.name());
	}

	void loadProfile() {
		progressBar.setVisibility(View.VISIBLE);
		new SeekerProfileLoadTask(this, context, getUserId(context), getAuthToken(context)).execute();
	}

	/** Shows one row per portfolio; a null array (no portfolios key) empties the list. */
	static void showPortfolios(ShowSeekerProfileActivity activity, JSONArray portfolios) {
		// Replacing the field keeps portfolioOf in step with the new rows; a null becomes an empty
		// array, so the loop runs zero times.
		activity.portfolios = portfolios == null ? new JSONArray() : portfolios;
		// Cleared first, so a reload replaces the rows instead of adding a second copy.
		activity.portfolioList.clear();
		for (int i = 0; i < activity.portfolios.length(); i++) {
			JSONObject portfolio = activity.portfolios.optJSONObject(i);
			SeekerProfile item = new SeekerProfile();
			item.setHeadline(portfolio.optString("headline"));
			item.setSummary(portfolio.optString("summary"));
			item.setExperience(portfolio.optString("experience"));
			activity.portfolioList.add(item);
		}
		// The adapter holds portfolioList itself, so a notify is all it needs to redraw.
		activity.adapter.notifyDataSetChanged();
	}

	/** The loaded JSON of a row's portfolio. */
	private JSONObject portfolioOf(SeekerProfile item) {
		// An item that is not in the list gives index -1, and optJSONObject returns null for it.
		return portfolios.optJSONObject(portfolioList.indexOf(item));
	}

	/** Opens the portfolio form on a copy of the portfolio: the form reads and extends the config. */
	public void editProfile(SeekerProfile item) {
		try {
			// The toString round trip makes a separate object, so whatever the form adds to the
			// config never reaches portfolios.
			ApplicationContext.getInstance().setConfig(new JSONObject(portfolioOf(item).toString()));
			startActivity(new Intent(context, SeekerProfileDetailsActivity.class));
		} catch (Exception e) {
			Logger.error(TAG, e.getMessage(), e);
		}
	}

	public void deleteProfile(SeekerProfile item) {
		// The portfolio is deleted by its portfolioId, which only the JSON holds; the
		// SeekerProfile row carries none.
		new DeletePortfolioTask(this).execute(portfolioOf(item).optString("portfolioId"));
	}

	/** Opens the portfolio's detail screen; PortfolioDetailsTask loads the rest by its id. */
	public void showProfileDetails(SeekerProfile item) {
		Freelancer portfolio = new Freelancer();
		portfolio.setPortfolioId(portfolioOf(item).optString("portfolioId"));
		portfolio.setHeadline(item.getHeadline());
		Intent intent = new Intent(context, PortfolioDetailsActivity.class);
		// The Freelancer travels as the key the object store returns, not as an extra itself.
		intent.putExtra("userRef", ApplicationContext.getInstance().getObjectStore().store(portfolio));
		startActivity(intent);
	}
}
