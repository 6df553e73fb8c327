/*
 * Provides the third seeker wizard page as a fragment whose whole view is the seeker_pager_three
 * layout. newInstance ignores its Context argument.
 */
package com.calsalix.connect;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

@SuppressLint("NewApi")
public class SeekerPagerThreeFragment extends Fragment {
	static public Fragment newInstance(Context c) {
		return new SeekerPagerThreeFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container,
			Bundle savedInstanceState) {
		// Inflating with a null root leaves the layout unattached and ignores container's layout
		// parameters; the fragment framework places the returned view.
		return inflater.inflate(R.layout.seeker_pager_three, null);
	}

}
