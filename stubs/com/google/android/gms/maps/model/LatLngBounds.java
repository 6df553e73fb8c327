package com.google.android.gms.maps.model;

/** Stands in for play-services-maps' LatLngBounds: a rectangle given by its south-west and north-east corners. */
public final class LatLngBounds {
	public final LatLng southwest;
	public final LatLng northeast;

	public LatLngBounds(LatLng southwest, LatLng northeast) {
		// Unchecked; the library throws IllegalArgumentException when northeast lies south of
		// southwest.
		this.southwest = southwest;
		this.northeast = northeast;
	}

	/** Whether the point lies inside; a rectangle whose west edge is east of its east edge crosses the 180th meridian. */
	public boolean contains(LatLng point) {
		double w = southwest.longitude, e = northeast.longitude, lng = point.longitude;
		return point.latitude >= southwest.latitude && point.latitude <= northeast.latitude
				&& (w <= e ? lng >= w && lng <= e : lng >= w || lng <= e);
	}
}
