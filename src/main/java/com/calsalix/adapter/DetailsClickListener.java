/*
 * Shared details handler for profile rows: it finds the row index from the holder's position text
 * and passes that SeekerProfile to the activity's showProfileDetails.
 */
package com.calsalix.adapter;

import android.view.View;

import com.calsalix.model.SeekerProfile;
import com.calsalix.util.Logger;

class DetailsClickListener implements View.OnClickListener
{

	final SeekerProfileAdapter adapter;

	@Override
	public void onClick(View v)
	{
		try
		{
			int position = Integer.parseInt(adapter.getHolder(v).positionView.getText().toString());
			SeekerProfile seekerProfileBean = (SeekerProfile)adapter.getItem(position);
			adapter.activity.showProfileDetails(seekerProfileBean);
		}
		catch (Exception e)
		{
			Logger.error(SeekerProfileAdapter.TAG, e.getMessage(), e);
		}
	}

	DetailsClickListener(SeekerProfileAdapter adapter)
	{
		this.adapter = adapter;
	}
}
