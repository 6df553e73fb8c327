/*
 * Receives the place lookup requested by PlaceSelectedListener and stores its coordinates on the
 * activity as a "latitude,longitude" string, for example "12.97,77.59".
 */
package com.calsalix.connect;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.PlaceBuffer;

class PlaceResultCallback implements ResultCallback<PlaceBuffer> {
    final NewJobAdditionalDetailsActivity activity;

    PlaceResultCallback(NewJobAdditionalDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(PlaceBuffer placeBuffer) {
        try {
            Place place;
            // On a failed status, selectedLatLng keeps its previous value.
            if (placeBuffer.getStatus().isSuccess()) {
                place = placeBuffer.get(0);
                this.activity.selectedLatLng = place.getLatLng().latitude + "," + place.getLatLng().longitude;
            }
        } finally {
            // Released in the finally block, so the buffer is freed even if reading the place
            // throws.
            placeBuffer.release();
        }
    }
}
