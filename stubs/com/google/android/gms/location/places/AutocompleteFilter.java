package com.google.android.gms.location.places;

import java.util.Collection;

/**
 * Stands in for play-services-location's AutocompleteFilter, made from the place types asked for
 * (Place.TYPE_GEOCODE). Every place in the stand-in's list is a geocode, so it selects none out.
 */
public class AutocompleteFilter {
	private AutocompleteFilter() {
	}

	public static AutocompleteFilter create(Collection<Integer> placeTypes) {
		// Ignores placeTypes, which the library filters by.
		return new AutocompleteFilter();
	}
}
