/*
 * Takes a Places lookup result, treats it as a PlaceBuffer, and on success stores the first
 * place's coordinates in the activity's latLng as a "latitude,longitude" string.
 */
package com.calsalix.connect;

class SeekerPlaceResultCallback implements
		com.google.android.gms.common.api.ResultCallback {
	final SeekerProfileActivity activity;

	SeekerPlaceResultCallback(
			SeekerProfileActivity seekerProfileActivity) {
		this.activity = seekerProfileActivity;
	}

	@Override
	public void onResult(com.google.android.gms.common.api.Result result) {
		// The generic Result is cast straight to PlaceBuffer, so this callback expects to be given
		// only place-by-id lookups.
		this.handlePlaceResult((com.google.android.gms.location.places.PlaceBuffer) result);
	}

	public void handlePlaceResult(com.google.android.gms.location.places.PlaceBuffer placeLikelihoods) {
		try {
			// If this check fails, latLng keeps its earlier value; release() still runs in
			// finally.
			if (!placeLikelihoods.getStatus().isSuccess()) {
				return;
			}
			final com.google.android.gms.location.places.Place placeLikelihood = placeLikelihoods
					.get(0);
			// For example, latitude 12.5 and longitude 77.25 are stored as "12.5,77.25".
			activity.latLng = placeLikelihood.getLatLng().latitude
					+ ","
					+ placeLikelihood.getLatLng().longitude;
		} finally {
			// The buffer is released on both the success path and the early-return path.
			placeLikelihoods.release();
		}
	}
}
