package com.google.android.gms.location.places;

import com.google.android.gms.maps.model.LatLng;

/** Stands in for play-services-location's Place. */
public interface Place {
	int TYPE_GEOCODE = 1007;

	LatLng getLatLng();
}
