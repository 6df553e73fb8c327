package com.calsalix.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.af;
import android.support.v4.app.ao;

import com.calsalix.connect.EmployerPagerOneFragment;
import com.calsalix.connect.EmployerPagerThreeFragment;
import com.calsalix.connect.EmployerPagerTwoFragment;

/**
 * Pager with three fixed employer pages. a builds the page for an index, and b reports how many
 * pages there are.
 */
public class TabsPagerAdapter extends ao {

	/**
	 * Must agree with the cases in a. It is public and non-final, and any index above 2 gets a
	 * blank Fragment.
	 */
	public static int PAGE_COUNT = 3;
	private Context context;

	public TabsPagerAdapter(Context context, af fm) {
		super(fm);
		this.context = context;
	}

	@Override
	public Fragment a(int index) {

		// Fallback returned for indexes outside 0 to 2.
		Fragment fragment = new Fragment();

		switch (index) {
		case 0:
			fragment = EmployerPagerOneFragment.newInstance(context);
			break;
		case 1:
			fragment = EmployerPagerTwoFragment.newInstance(context);
			break;
		case 2:
			fragment = EmployerPagerThreeFragment.newInstance(context);
			break;
		}
		return fragment;
	}

	@Override
	public int b() {
		return PAGE_COUNT;
	}

}
