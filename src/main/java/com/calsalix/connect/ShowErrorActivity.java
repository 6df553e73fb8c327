/*
 * Error screen with its action bar hidden, offering two ways out: the go-home button and the
 * logout button, each handled by its own click listener that holds this activity.
 */
package com.calsalix.connect;

import android.content.Context;
import android.os.Bundle;

/**
 * Shown after an unexpected failure: the user goes back home or logs out.
 */
public class ShowErrorActivity extends BaseActivity {

	Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.show_error);
		getSupportActionBar().hide();
		findViewById(R.id.go_home).setOnClickListener(new HomeRedirectClickListener(this));
		findViewById(R.id.logout).setOnClickListener(new LogoutClickListener(this));
	}
}
