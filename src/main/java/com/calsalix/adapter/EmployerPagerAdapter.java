package com.calsalix.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.calsalix.connect.EmployerPagerOneFragment;
import com.calsalix.connect.EmployerPagerThreeFragment;
import com.calsalix.connect.EmployerPagerTwoFragment;

/**
 * Pager with three fixed employer pages. getItem builds the page for an index, and getCount reports how many
 * pages there are.
 */
public class EmployerPagerAdapter extends FragmentPagerAdapter {

	/**
	 * Must agree with the cases in getItem. It is public and non-final, and any index above 2 gets a
	 * blank Fragment.
	 */
	public static int PAGE_COUNT = 3;
	/**
	 * Handed to every page factory and kept for the adapter's lifetime.
	 */
	private Context context;

	public EmployerPagerAdapter(Context context, FragmentManager fm) {
		super(fm);
		this.context = context;
	}

	@Override
	public Fragment getItem(int index) {

		// Fallback returned for indexes outside 0 to 2.
		Fragment fragment = new Fragment();

		// FragmentPagerAdapter calls getItem only when its FragmentManager holds no fragment for
		// the index, so each factory normally runs once per page.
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
	public int getCount() {
		// The static field is read on every call and is shared by all instances; the pager sees a
		// change only after it is notified.
		return PAGE_COUNT;
	}

}
