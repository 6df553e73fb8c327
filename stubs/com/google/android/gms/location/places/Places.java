package com.google.android.gms.location.places;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import standin.ServicelessApi;

/**
 * Stands in for play-services-location's Places. GEO_DATA_API is a real basement 8.4.0 Api whose
 * client connects without a service to bind (ServicelessApi). GeoDataApi answers from the small list
 * of places in places.json beside this class (on the class path).
 */
public final class Places {
	public static final Api<Api.ApiOptions.NoOptions> GEO_DATA_API = ServicelessApi.create("Places.GEO_DATA_API",
			() -> ConnectionResult.zzafB);

	public static final GeoDataApi GeoDataApi = new GeoDataApi() {
		public PendingResult<PlaceBuffer> getPlaceById(GoogleApiClient client, String... placeIds) {
			List<Place> found = new ArrayList<>();
			for (ListedPlace place : PLACES) {
				if (Arrays.asList(placeIds).contains(place.id)) {
					found.add(place);
				}
			}
			return new ReadyResult<>(new PlaceBuffer(found.isEmpty() ? new Status(CommonStatusCodes.ERROR, "No such place")
					: new Status(CommonStatusCodes.SUCCESS), found));
		}

		public PendingResult<AutocompletePredictionBuffer> getAutocompletePredictions(GoogleApiClient client, String query,
				LatLngBounds bounds, AutocompleteFilter filter) {
			List<AutocompletePrediction> found = new ArrayList<>();
			for (ListedPlace place : PLACES) {
				// Bounds exclude places outside them here, whereas the library's bounds only bias
				// predictions toward the area.
				if (place.getDescription().toLowerCase(Locale.ROOT).contains(query.trim().toLowerCase(Locale.ROOT))
						&& (bounds == null || bounds.contains(place.latLng))) {
					found.add(place);
				}
			}
			return new ReadyResult<>(new AutocompletePredictionBuffer(new Status(CommonStatusCodes.SUCCESS), found));
		}
	};

	private static final List<ListedPlace> PLACES = load();

	private Places() {
	}

	private static List<ListedPlace> load() {
		List<ListedPlace> places = new ArrayList<>();
		try (InputStream in = Places.class.getResourceAsStream("places.json")) {
			JSONArray list = new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
			for (int i = 0; i < list.length(); i++) {
				JSONObject p = list.getJSONObject(i);
				places.add(new ListedPlace(p.getString("id"), p.getString("name"), p.getString("address"),
						new LatLng(p.getDouble("lat"), p.getDouble("lng"))));
			}
		} catch (Exception e) {
			throw new IllegalStateException("places.json is not on the class path or not readable", e);
		}
		return places;
	}
}
