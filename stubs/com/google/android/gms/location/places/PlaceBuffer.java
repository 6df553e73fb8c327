package com.google.android.gms.location.places;

import com.google.android.gms.common.api.Status;

import java.util.List;

/** Stands in for play-services-location's PlaceBuffer: the places a lookup found, with its status. */
public class PlaceBuffer extends ResultBuffer<Place> {
	PlaceBuffer(Status status, List<Place> places) {
		super(status, places);
	}
}
