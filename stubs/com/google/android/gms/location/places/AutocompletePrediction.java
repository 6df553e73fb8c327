package com.google.android.gms.location.places;

import android.text.style.CharacterStyle;

/** Stands in for play-services-location's AutocompletePrediction: one suggestion for typed text. */
public interface AutocompletePrediction {
	String getPlaceId();

	/** The full text, e.g. "Koramangala, Bengaluru, Karnataka, India". */
	String getDescription();

	CharSequence getFullText(CharacterStyle matchStyle);
}
