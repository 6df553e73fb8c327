/*
 * One static page view. newInstance ignores its Context argument and returns a new fragment, and
 * onCreateView inflates the employer_pager_two layout with a null parent, so the container's
 * layout parameters are not applied.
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
public class EmployerPagerTwoFragment extends Fragment {
	
	public static Fragment newInstance(Context context) {

		
		   return new EmployerPagerTwoFragment();
		  }


	@Override
	  public View onCreateView(LayoutInflater inflater, ViewGroup container,
	    Bundle savedInstanceState) {

	   return inflater.inflate(R.layout.employer_pager_two, null);
	  }
}
