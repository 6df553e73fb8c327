/*
 * Collects the last details of a new job and sends the job to the server. onCreate takes the job
 * JSON built by earlier screens from the application config and shows its category. It also wires
 * a location box whose suggestions come from the Places API through an auto-managed Play services
 * client, and the connection callbacks give that client to the suggestions adapter or take it
 * away. On save, submitJob checks location, budget, phone and chosen coordinates in turn. It then
 * adds them, with the user id, config version and distance, to that same JSON and posts it with
 * CreateJobTask.
 */
package com.calsalix.connect;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.calsalix.adapter.SearchableAdapter;
import com.calsalix.analytics.EventTracker;
import com.calsalix.analytics.ScreenName;
import com.calsalix.util.AppConstants;
import com.calsalix.util.AppUtils;
import com.calsalix.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NewJobAdditionalDetailsActivity extends BaseActivity implements com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks, com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener {

	static final String TAG = NewJobAdditionalDetailsActivity.class.getName();

	/* Stuff to support location search */
	private static final LatLng DEFAULT_LOCATION = new LatLng(12.9185973, 77.6120835);
	/**
	 * South-west and north-east corners of the rectangle passed to the suggestions adapter as
	 * SEARCH_BOUNDS.
	 */
	private static final LatLng BOUNDS_NORTH_EAST = new LatLng(35.5087008, 97.395561);
	private static final LatLng BOUNDS_SOUTH_WEST = new LatLng(6.7535159, 68.1623859);

	private static final LatLngBounds SEARCH_BOUNDS = new LatLngBounds(BOUNDS_SOUTH_WEST, BOUNDS_NORTH_EAST);

	/**
	 * Client for Google Play services.
	 */
	com.google.android.gms.common.api.GoogleApiClient apiClient;

	/**
	 * The adapter that provides the auto complete suggestions for our location field.
	 */
	SearchableAdapter placesAdapter;

	/**
	 * Coordinates of the chosen place as text; submitJob will not send while this is null or
	 * empty, even when the location box has text.
	 */
	String selectedLatLng;

	Context context;
	AutoCompleteTextView locationField;
	private EditText budgetField;
	private EditText phoneField;

	// Seek bar related variables
	private SeekBar distanceBar = null;
	/**
	 * Distance sent with the job, 50 until the seek bar listener changes it; it is sent as a
	 * string, so 50 becomes "50".
	 */
	int distanceRange = 50;

	/**
	 * Listener fields are built during construction, before onCreate, so they exist when onCreate
	 * attaches them; each keeps a reference to this activity.
	 */
	View.OnClickListener saveListener = new AdditionalDetailsClickListener(this);

	private JSONObject jobDetails;

	View.OnClickListener clearListener = new ClearLocationClickListener(this);

	/**
	 * Shows one error at a time: the first failing check sets its message and nothing is sent, so
	 * later fields are not checked until it passes.
	 */
	final void submitJob() {
		try {
			String location = locationField.getText().toString();

			if (location == null || location.trim().isEmpty()) {
				locationField.setError(getString(R.string.text_nolocation_validation));
			} else if (budgetField.getText().toString().trim().isEmpty()) {
				budgetField.setError("Estimated budget is mandatory information");
			} else if (phoneField.getText().toString().trim().isEmpty()) {
				phoneField.setError("Phone number is mandatory information");
			} else if ((phoneField.getText().toString().trim().length() < 6) || (phoneField.getText().toString().trim().length() > 13)) {
				phoneField.setError("Phone number is not valid");
			} else if (selectedLatLng == null || selectedLatLng.isEmpty()) {
				locationField.setError(getString(R.string.text_nolatlong_location_validation));
			} else {
				// Any exception here is logged and closes the screen. This includes a holder
				// without a "calsalix" object, which makes optString fail on null.
				JSONObject updateJson = ApplicationContext.getInstance().getJsonHolder();

				// Fields are added to the JSON taken from config, so the category and level
				// entries from earlier screens travel in the same request; a missing "id"
				// preference puts null, which leaves no "id" key.
				jobDetails.put("id", AppUtils.getStringPreference(context, "id", null));
				jobDetails.put("location", location);
				jobDetails.put("latlng", selectedLatLng);
				jobDetails.put("employerphone", phoneField.getText().toString().trim());
				jobDetails.put("budget", budgetField.getText().toString().trim());
				jobDetails.put("wversion", updateJson.optJSONObject("calsalix").optString("version"));
				jobDetails.put("distancerange", distanceRange + "");

				CreateJobTask createJobTask = new CreateJobTask(this);
				createJobTask.execute(jobDetails);
			}
		} catch (Exception e) {
			Logger.error(TAG, e.getMessage(), e);
			// Any failure, including jobDetails being null, closes the screen instead of leaving
			// the form open.
			finish();
		}
	}

	@Override
	public void onConnectionSuspended(int i) {
		// The adapter gets null while the connection is suspended and gets the client back in
		// onConnected.
		placesAdapter.setGoogleApiClient(null);
	}

	@Override
	public void onConnected(Bundle bundle) {
		placesAdapter.setGoogleApiClient(apiClient);
	}

	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {
	}

	private View.OnClickListener secondaryClickListener = new CloseClickListener(this);
	private TextWatcher locationTextWatcher = new ClearButtonTextWatcher(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.new_job_additional_details);

		context = this;

		android.support.v7.app.ActionBar actionBar = getSupportActionBar();
		actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#43A4B5")));
		actionBar.setDisplayHomeAsUpEnabled(true);

		jobDetails = ApplicationContext.getInstance().getConfig();

		// optString returns an empty string for a missing key, so this block runs whenever
		// jobDetails is non-null; getString then throws for a missing category, and that error is
		// only logged.
		if (jobDetails != null && jobDetails.optString("category") != null) {
			try {
				// The icon key is the category lowercased with spaces removed, so "Home Cleaning"
				// looks up "homecleaning"; no match keeps the default background.
				Integer icon = (Integer) AppConstants.CATEGORY_ICON_MAP.get(jobDetails.optString("category").toLowerCase().replaceAll(" ", ""));
				if (icon != null) findViewById(R.id.profile_bg).setBackgroundResource(icon);
				actionBar.setTitle(jobDetails.getString("category"));
			} catch (JSONException e) {
				Logger.error(TAG, e.getMessage(), e);
			}
		}

		// Seek bar
		distanceBar = (SeekBar) findViewById(R.id.distance);
		distanceBar.setOnSeekBarChangeListener(new DistanceSeekBarListener(this));

		TextView title = (TextView) findViewById(R.id.pageTitle);
		title.setText(getString(R.string.new_job_final));

		findViewById(R.id.btnSave).setOnClickListener(saveListener);

		locationField = (AutoCompleteTextView) findViewById(R.id.location);
		budgetField = (EditText) findViewById(R.id.budget);
		phoneField = (EditText) findViewById(R.id.phonenumber);

		findViewById(R.id.clear).setOnClickListener(clearListener);

		// Build the Play services client for the Places API.
		apiClient = new com.google.android.gms.common.api.GoogleApiClient.Builder(context).addApi(com.google.android.gms.location.places.Places.GEO_DATA_API).enableAutoManage(this, 0, this)
				.addConnectionCallbacks((com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks) this).build();

		// Suggestions are requested from the first typed character.
		locationField.setThreshold(1);
		locationField.setOnItemClickListener(locationItemClickListener);

		// Restrict the place suggestions to a single place type
		List<Integer> filterTypes = new ArrayList<>();
		// Only geocode-type places are offered as suggestions.
		filterTypes.add(Place.TYPE_GEOCODE);
		AutocompleteFilter filter = AutocompleteFilter.create(filterTypes);

		placesAdapter = new SearchableAdapter(this, android.R.layout.simple_list_item_1, SEARCH_BOUNDS, filter);
		locationField.setAdapter(placesAdapter);
		locationField.addTextChangedListener(locationTextWatcher);
	}

	/**
	 * Built at construction like the listeners above, so it is ready when onCreate sets it on the
	 * location box.
	 */
	private AdapterView.OnItemClickListener locationItemClickListener = new PlaceSelectedListener(this);

	com.google.android.gms.common.api.ResultCallback placeResultCallback = new PlaceResultCallback(this);

	@Override
	protected void onResume() {
		super.onResume();
		// Recorded on every resume, including when the user returns from a later screen.
		EventTracker.trackScreen(ScreenName.EmployerJobCreateLastStep.name());
	}
}
