package com.calsalix.connect;

import android.view.View;
import android.widget.AdapterView;

import com.calsalix.util.AppUtils;

class SeekerLocationItemClickListener implements AdapterView.OnItemClickListener {
	final SeekerProfileActivity activity;

	SeekerLocationItemClickListener(SeekerProfileActivity seekerProfileActivity) {
		this.activity = seekerProfileActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The chosen prediction's placeId is looked up with apiClient, and
		// placeDetailsCallback is set on the returned result; the keyboard is hidden without
		// waiting.
		final String placeId = String.valueOf(activity.placesAdapter.getPrediction(position).placeId);
		com.google.android.gms.location.places.Places.GeoDataApi.getPlaceById(activity.apiClient,
				placeId).setResultCallback(activity.placeDetailsCallback);
		AppUtils.hideKeyboard(
				activity.findViewById(R.id.seeker_location),
				activity.context);
	}
}
