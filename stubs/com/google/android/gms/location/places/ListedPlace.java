package com.google.android.gms.location.places;

import android.text.style.CharacterStyle;

import com.google.android.gms.maps.model.LatLng;

/** One place of the stand-in's list (places.json): it is both the Place and its autocomplete prediction. */
class ListedPlace implements Place, AutocompletePrediction {
	final String id, name, address;
	final LatLng latLng;

	ListedPlace(String id, String name, String address, LatLng latLng) {
		this.id = id;
		this.name = name;
		this.address = address;
		this.latLng = latLng;
	}

	public LatLng getLatLng() {
		return latLng;
	}

	public String getPlaceId() {
		return id;
	}

	public String getDescription() {
		return name + ", " + address;
	}

	public CharSequence getFullText(CharacterStyle matchStyle) {
		// Ignores matchStyle; the library styles the parts that match the query.
		return getDescription();
	}
}
