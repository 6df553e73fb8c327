/*
 * Shows a freelancer portfolio. onCreate looks up the Freelancer by the userRef extra in the app's
 * object store and titles the screen with its headline. It then starts PortfolioDetailsTask with
 * the user id, auth token and portfolio to load the details. The edit icon is bound to a profile
 * details listener.
 */
package com.calsalix.connect;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import com.calsalix.adapter.ExpandableHeightListView;
import com.calsalix.adapter.KeyValueAdapter;
import com.calsalix.model.Freelancer;

public class PortfolioDetailsActivity extends BaseActivity {
	Context context;

	Freelancer portfolio;
	KeyValueAdapter detailsAdapter;
	ExpandableHeightListView skillsListView;

	ProgressBar progressBar;
	View bodySection;

	static final String TAG = PortfolioDetailsActivity.class.getName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.portfolio_details);
		  
		context = this;
		android.support.v7.app.ActionBar actionBar = getSupportActionBar();
		actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#43A4B5")));
		actionBar.setDisplayHomeAsUpEnabled(true);

		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		bodySection = findViewById(R.id.bodySection);

		// getLong gives 0 for a missing extra, so without a positive ref the screen has no title
		// and no task is started.
		if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().getLong("userRef")>0) {

			Long userRef = getIntent().getExtras().getLong("userRef");
			portfolio = (Freelancer) ApplicationContext.getInstance().getObjectStore().fetch(userRef,Freelancer.class);
			actionBar.setTitle(portfolio.getHeadline());
			new PortfolioDetailsTask(this, context,getUserId(context), getAuthToken(context),portfolio).execute();
		}
		findViewById(R.id.edit_icon).setOnClickListener(editClickListener);

	}
	
	/**
	 * Field initializers run at construction, before onCreate, so this listener already exists
	 * when the edit icon is bound.
	 */
	private View.OnClickListener editClickListener = new ProfileDetailsClickListener(this);



}
