/*
 * Lets a job seeker create or edit contact details: a phone number, a location picked from Google
 * Places autocomplete, a public profile link and two visibility switches. onCreate builds a Places
 * GoogleApiClient and passes its connection state to the suggestion adapter, wires helper
 * listeners that receive this activity, and then fills the form from a JSON user extra if one is
 * present. saveProfile validates the form and hands a JSON payload to SaveSeekerProfileTask.
 * isCreateMode, set while loading, decides which analytics screen onResume reports.
 */
package com.calsalix.connect;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Switch;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.calsalix.adapter.SearchableAdapter;
import com.calsalix.analytics.EventTracker;
import com.calsalix.analytics.ScreenName;
import com.calsalix.util.Logger;
import com.calsalix.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SeekerProfileActivity extends BaseActivity implements
		GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener  {
	static final String logTag = SeekerProfileActivity.class.getName();
	// bounds used to bias the place autocomplete results
	private static final LatLng northEastBound = new LatLng(35.5087008,
			97.395561);
	private static final LatLng southWestBound = new LatLng(6.7535159,
			68.1623859);
	/**
	 * LatLngBounds takes the south-west corner first, so the order of the two constants in this
	 * constructor matters.
	 */
	private static final LatLngBounds locationBounds = new LatLngBounds(
			southWestBound, northEastBound);   

	/**
	 * locationInput and locationAutoComplete are both found by R.id.location, so they are the same
	 * view under two types.
	 */
	EditText phoneInput, locationInput;
	Context context;
	AutoCompleteTextView locationAutoComplete;
	GoogleApiClient apiClient;
	 
	SearchableAdapter placesAdapter;
	/**
	 * Holds the coordinates of the chosen location; loadProfile fills it from locationlatlng, and
	 * saveProfile refuses to save while it is null or empty.
	 */
	String latLng;
	EditText linkedinUrlInput;
	private JSONObject profileJson;
	/**
	 * Starts true and turns false only when a user extra is loaded; onResume uses it to choose
	 * between the create and edit screen names.
	 */
	boolean isCreateMode = true;
	/** True while the profile was never saved (pref isProfileCompleted false): saving then goes on to the first portfolio. */
	boolean isFirstTime;

	View.OnClickListener saveClickListener = new SeekerProfileButtonClickListener(this);
	View.OnClickListener clearClickListener = new SeekerProfileClearClickListener(this);
	private AdapterView.OnItemClickListener itemClickListener = new SeekerLocationItemClickListener(
			this);

	ResultCallback placeDetailsCallback = new SeekerPlaceResultCallback(this);
	private TextWatcher locationWatcher = new SeekerProfileTextWatcher(this);

	/**
	 * Reads the user extra as JSON and copies its fields into the form. optString returns an empty
	 * string for a missing key and the text null for a JSON null, so fields holding null are
	 * skipped, while a missing phone or location is set to an empty string. A parse error is
	 * logged and the form keeps its defaults.
	 */
	private void loadProfile() {
		try {
			Bundle bundle = getIntent().getExtras();
			if ((bundle != null) && (bundle.getString("user") != null)&&(!bundle.getString("user").isEmpty())) {
				JSONObject userJson = new JSONObject(bundle.getString("user"));

				if (userJson == null) {
					isCreateMode = true;
				} else {
					isCreateMode = false;
				}

				if ((userJson.optString("phoneNo") != null)
						&& !((userJson.optString("phoneNo")).equalsIgnoreCase("null")))
					phoneInput.setText(userJson.optString("phoneNo"));
				if ((userJson.optString("locationtext") != null)
						&& !((userJson.optString("locationtext"))
								.equalsIgnoreCase("null"))) {
					locationInput.setText(userJson.optString("locationtext"));
					latLng = userJson.optString("locationlatlng");
				}
				
				if (!(userJson.optString("publicprofileText") == null)
						&& !userJson.optString("publicprofileText").isEmpty()
						&& !(userJson.optString("publicprofileText").equalsIgnoreCase("null"))) {
					linkedinUrlInput.setText(userJson
							.optString("publicprofileText"));
				}
				
				// optInt reads a missing key as 0, so a switch is turned on only by a nonzero
				// value and is otherwise left as the layout has it.
				if(userJson.optInt("isProfileSearchable")!=0){
					((Switch) findViewById(R.id.profile_public))
					.setChecked(true);
				}
				if(userJson.optInt("pollFromPublicSrc")!=0){
					((Switch) findViewById(R.id.linked_public))
					.setChecked(true);
				}
			}
		} catch (Exception e) {
			Logger.logError(logTag, e.getMessage(), e);
		}

	}

	/**
	 * Checks run in order and stop at the first failure: non-blank location, non-blank phone,
	 * trimmed phone of 6 to 13 characters, then non-empty latLng. A 14-digit phone, for example,
	 * gets the not valid error and nothing is sent. On success, both id and userId carry the
	 * stored id preference.
	 */
	final void saveProfile() {
		try {
			AppUtils.hideKeyboard(getCurrentFocus(), context);
			String locationtext = locationAutoComplete.getText().toString();
			if ((locationtext != null) && (!locationtext.trim().isEmpty())){
				if (phoneInput.getText().toString().trim().isEmpty()) {
					phoneInput.setError("Phone number is mandatory information");
				} else if ((phoneInput.getText().toString().trim().length() < 6)
						|| (phoneInput.getText().toString().trim().length() > 13)) {
					phoneInput.setError("Phone number is not valid");
				} else if(latLng!= null && !latLng.isEmpty()) {
					profileJson = new JSONObject();

					profileJson.put("id", AppUtils.getStringPreference(context, "id", null));
					profileJson.put("userId", AppUtils.getStringPreference(context, "id", null));
					profileJson.put("phoneNo", phoneInput.getText()
							.toString().trim());
					profileJson.put("location", locationtext);
					profileJson.put("latlng", latLng);
					profileJson.put("publicprofileText", linkedinUrlInput.getText()
							.toString().trim());
					// Switch states are stored as the strings true or false, not as JSON booleans.
					profileJson.put("isProfileSearchable", "" + ((Switch) findViewById(R.id.profile_public))
							.isChecked());
					profileJson.put("pollFromPublicSrc", "" + ((Switch) findViewById(R.id.linked_public))
							.isChecked());
					
					SaveSeekerProfileTask backgroundTask = new SaveSeekerProfileTask(this);
					backgroundTask.execute(profileJson);
				}else{
					locationAutoComplete.setError(getString(R.string.text_nolatlong_location_validation));
				}
			} else {
				
				locationAutoComplete.setError(getString(R.string.text_nolocation_validation));
			}
		} catch (Exception e) {
			Logger.logError(logTag, e.getMessage(), e);
			// An exception while building the payload is logged and closes the screen, and
			// whatever was entered is lost.
			finish();
		}
	}

	@Override
	public void onConnectionSuspended(int cause) {
		// Clears the adapter's client while the connection is suspended; onConnected hands the
		// client back.
		placesAdapter.setGoogleApiClient(null);

	}

	@Override
	public void onConnected(Bundle connectionHint) {
		placesAdapter.setGoogleApiClient(apiClient);
		
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.seeker_profile);
		ActionBar actionBar = getSupportActionBar();
		actionBar.setBackgroundDrawable(new ColorDrawable(Color
				.parseColor("#43A4B5")));
		actionBar.setDisplayHomeAsUpEnabled(true);
		context = this;
		// The preference defaults to true, so a missing isProfileCompleted entry counts as
		// completed and isFirstTime becomes false.
		isFirstTime = !AppUtils.getBooleanPreference(context, "isProfileCompleted", true);
		if(ApplicationContext.getInstance().getSession() == null) {
			actionBar.setDisplayHomeAsUpEnabled(false);
			
		}
		
		findViewById(R.id.profile_bg).setBackgroundResource(R.drawable.header_newjob);

		locationInput = ((EditText) findViewById(R.id.location));
		phoneInput = ((EditText) findViewById(R.id.phonenumber));
		linkedinUrlInput = ((EditText) findViewById(R.id.linkedinUrl));		
				
			// Construct a GoogleApiClient for the {@link Places} API
				apiClient =  new GoogleApiClient.Builder(context)
				.addApi(Places.GEO_DATA_API)
				.enableAutoManage(this, 0 /* clientId */, this)
			    .addConnectionCallbacks(this).build();
			
			locationAutoComplete = (AutoCompleteTextView) findViewById(R.id.location);
			// A threshold of 1 asks for suggestions after the first typed character.
			locationAutoComplete.setThreshold(1);
		    locationAutoComplete.setOnItemClickListener(itemClickListener);			
			// place type filter for the autocomplete results
			List<Integer> types = new ArrayList<Integer>();
			// Only geocode place types are requested, and results are biased toward
			// locationBounds.
			types.add(Place.TYPE_GEOCODE);
			AutocompleteFilter autocompleteFilter = AutocompleteFilter.create(types);
			placesAdapter = new SearchableAdapter(this,
					android.R.layout.simple_list_item_1, locationBounds,
					autocompleteFilter);
			locationAutoComplete
					.setAdapter(placesAdapter);

		findViewById(R.id.btnSave).setOnClickListener(saveClickListener);
		findViewById(R.id.clear).setOnClickListener(clearClickListener);
		// The watcher is attached before loadProfile runs, so filling the location from saved data
		// also fires it.
		locationAutoComplete.addTextChangedListener(locationWatcher);

			loadProfile();
		
		linkedinUrlInput.setOnTouchListener(new SeekerProfileTouchListener(this));
		linkedinUrlInput.setOnFocusChangeListener(new SeekerProfileFocusListener(this));
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if(isCreateMode)
		EventTracker.trackScreen(ScreenName.SeekerCreateProfile.name());
	else
		EventTracker.trackScreen(ScreenName.SeekerEditProfile.name());
	}

}
