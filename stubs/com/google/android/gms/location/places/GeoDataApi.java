package com.google.android.gms.location.places;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.maps.model.LatLngBounds;

/** Stands in for play-services-location's GeoDataApi; Places.GeoDataApi answers from its list of places. */
public interface GeoDataApi {
	PendingResult<PlaceBuffer> getPlaceById(GoogleApiClient client, String... placeIds);

	PendingResult<AutocompletePredictionBuffer> getAutocompletePredictions(GoogleApiClient client, String query, LatLngBounds bounds, AutocompleteFilter filter);
}
