package com.calsalix.connect;

class SeekerPlaceResultCallback implements
		com.google.android.gms.common.api.x {
	final SeekerProfileActivity activity;

	SeekerPlaceResultCallback(
			SeekerProfileActivity seekerProfileActivity) {
		this.activity = seekerProfileActivity;
	}

	@Override
	public void a(com.google.android.gms.common.api.w result) {
		this.handlePlaceResult((com.google.android.gms.location.places.f) result);
	}

	public void handlePlaceResult(com.google.android.gms.location.places.f placeLikelihoods) {
		try {
			// If this check fails, locationLatLng keeps its earlier value; b_() still runs in
			// finally.
			if (!placeLikelihoods.a().e()) {
				return;
			}
			final com.google.android.gms.location.places.e placeLikelihood = placeLikelihoods
					.b(0);
			// Stored as text joined by a comma: values 12.5 and 77.6 give "12.5,77.6".
			activity.locationLatLng = placeLikelihood.a().a
					+ ","
					+ placeLikelihood.a().b;
		} finally {
			placeLikelihoods.b_();
		}
	}
}
