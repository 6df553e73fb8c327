package com.google.android.gms.location.places;

import com.google.android.gms.common.api.Status;

import java.util.List;

/** Stands in for play-services-location's AutocompletePredictionBuffer: the suggestions, with the status. */
public class AutocompletePredictionBuffer extends ResultBuffer<AutocompletePrediction> {
	AutocompletePredictionBuffer(Status status, List<AutocompletePrediction> predictions) {
		super(status, predictions);
	}
}
