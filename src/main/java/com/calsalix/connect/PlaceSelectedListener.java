/*
 * When a suggestion in the location list is tapped, asks the Places API for that prediction's
 * place by id, using the activity's API client. The activity's placeResultCallback receives the
 * answer, and the keyboard is hidden.
 */
package com.calsalix.connect;

import android.view.View;
import android.widget.AdapterView;

import com.google.android.gms.location.places.Places;
import com.calsalix.util.AppUtils;

class PlaceSelectedListener implements AdapterView.OnItemClickListener {
    final NewJobAdditionalDetailsActivity activity;

    PlaceSelectedListener(NewJobAdditionalDetailsActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Places.GeoDataApi.getPlaceById(this.activity.apiClient, String.valueOf(this.activity.placesAdapter.getPrediction(position).placeId)).setResultCallback(this.activity.placeResultCallback);
        // Runs right after the request is issued, and because the lookup finishes asynchronously,
        // selectedLatLng may not be set yet at this point.
        AppUtils.hideKeyboard(this.activity.findViewById(R.id.seeker_location), this.activity.context);
    }
}
