package com.google.android.gms.location.places;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.zzf;
import com.google.android.gms.common.internal.zzp;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.FileDescriptor;
import java.io.InputStream;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Stands in for play-services-location's Places. GEO_DATA_API is a real basement 8.4.0 Api whose
 * client has no service to bind (basement itself still asks whether the Google Play services app is
 * installed: under Robolectric the tests' ShadowGooglePlayServicesUtil says yes). GeoDataApi answers
 * from the small list of places in places.json beside this class (on the class path).
 */
public final class Places {
	public static final Api<Api.ApiOptions.NoOptions> GEO_DATA_API = new Api<>("Places.GEO_DATA_API",
			new Api.zza<Client, Api.ApiOptions.NoOptions>() {
				@Override
				public Client zza(Context context, Looper looper, zzf settings, Api.ApiOptions.NoOptions options,
						GoogleApiClient.ConnectionCallbacks callbacks, GoogleApiClient.OnConnectionFailedListener failedListener) {
					return new Client(looper, callbacks);
				}
			}, new Api.zzc<Client>());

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

	/**
	 * The basement client of GEO_DATA_API. There is no service to bind: it reports the binding (zza
	 * with the progress callbacks) and then the remote service (zza with the account accessor, which
	 * a real client answers with onConnected) as done, on the GoogleApiClient's looper where basement
	 * wants them.
	 */
	static final class Client implements Api.zzb {
		private final Handler handler;
		private final GoogleApiClient.ConnectionCallbacks callbacks;
		private boolean connected;

		Client(Looper looper, GoogleApiClient.ConnectionCallbacks callbacks) {
			this.handler = new Handler(looper);
			this.callbacks = callbacks;
		}

		public void zza(final GoogleApiClient.zza connectionCallbacks) {
			handler.post(() -> {
				connected = true;
				connectionCallbacks.zza(ConnectionResult.zzafB);
			});
		}

		public void disconnect() {
			connected = false;
		}

		public boolean isConnected() {
			return connected;
		}

		public void zza(zzp accountAccessor, Set<Scope> scopes) {
			handler.post(() -> callbacks.onConnected(null));
		}

		public boolean zzmE() {
			return false;
		}

		public boolean zznb() {
			return false;
		}

		public Intent zznc() {
			return null;
		}

		public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
		}

		public IBinder zzoT() {
			return null;
		}
	}
}
