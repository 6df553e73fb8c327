/*
 * Fetches the signed-in social person and enables the sign-up button once it arrives. newInstance
 * stores the request code and provider as arguments. onCreateView reads them and either connects a
 * GoogleApiClient (code 0) or asks the shared social network manager for the current person. Both
 * paths end in onRequestSocialPersonSuccess, which keeps the person for SocialSignUpClickListener,
 * or in onError.
 */
package com.calsalix.connect;

import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.github.gorbin.asne.core.listener.OnRequestSocialPersonCompleteListener;
import com.github.gorbin.asne.core.persons.SocialPerson;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;

/**
 * The profile step of the login: shows the person signed in with Google (0, through Google+),
 * LinkedIn (2) or Facebook (4), and its button signs the user up or in (SocialLoginTask).
 */
public class SocialProfileFragment extends Fragment implements OnRequestSocialPersonCompleteListener,
		GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

	View rootView;
	String loginProvider;
	SocialPerson person;
	GoogleApiClient apiClient;

	public static SocialProfileFragment newInstance(int requestCode, String loginProvider) {
		SocialProfileFragment fragment = new SocialProfileFragment();
		Bundle args = new Bundle();
		args.putInt("requestCode", requestCode);
		args.putString("loginProvider", loginProvider);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.social_profile, container, false);
		loginProvider = getArguments().getString("loginProvider");
		int requestCode = getArguments().getInt("requestCode");
		rootView.findViewById(R.id.signup).setOnClickListener(new SocialSignUpClickListener(this));
		// Disabled until a person has loaded, so sign-up cannot run without one.
		rootView.findViewById(R.id.signup).setEnabled(false);
		// The progress stays up until success or error hides it.
		LoginActivity.showProgress("Please wait");
		if (requestCode == 0) {
			apiClient = new GoogleApiClient.Builder(getActivity()).addApi(Plus.API).addScope(Plus.SCOPE_PLUS_LOGIN)
					.addConnectionCallbacks(this).addOnConnectionFailedListener(this).build();
			apiClient.connect();
		} else {
			// Any other code is used as the network id in the shared socialNetworkManager, and the
			// reply comes back to this fragment as the listener.
			SocialLoginFragment.socialNetworkManager.getSocialNetwork(requestCode).requestCurrentPerson(this);
		}
		return rootView;
	}

	@Override
	public void onConnected(Bundle connectionHint) {
		Person google = Plus.PeopleApi.getCurrentPerson(apiClient);
		SocialPerson socialPerson = new SocialPerson();
		socialPerson.id = google.getId();
		socialPerson.name = google.getDisplayName();
		// The email is the account name of the connected client; no avatar URL is set on this
		// path.
		socialPerson.email = Plus.AccountApi.getAccountName(apiClient);
		// Reports with network id 0, the same code that chose this path.
		onRequestSocialPersonSuccess(0, socialPerson);
	}

	@Override
	public void onConnectionSuspended(int cause) {
	}

	/**
	 * A failure the user can resolve (e.g. by choosing an account) is started for result 28, which
	 * LoginActivity hands back to this fragment; any other shows the error.
	 */
	@Override
	public void onConnectionFailed(ConnectionResult result) {
		if (result.hasResolution()) {
			try {
				result.startResolutionForResult(getActivity(), 28);
			} catch (IntentSender.SendIntentException e) {
				// If the resolution cannot be started, the client simply connects again.
				apiClient.connect();
			}
		} else {
			// Without a resolution, the error takes the same path as a social network failure.
			onError(0, null, result.getErrorMessage(), null);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 28) {
			// The client reconnects whatever resultCode the resolution ended with.
			apiClient.connect();
		}
	}

	@Override
	public void onRequestSocialPersonSuccess(int socialNetworkID, SocialPerson socialPerson) {
		LoginActivity.hideProgress();
		// Stored for the sign-up click; name and email fill the two fields.
		person = socialPerson;
		((TextView) rootView.findViewById(R.id.name)).setText(person.name);
		((TextView) rootView.findViewById(R.id.email)).setText(person.email);
		rootView.findViewById(R.id.signup).setEnabled(true);
	}

	@Override
	public void onError(int socialNetworkID, String requestID, String errorMessage, Object data) {
		// On error, the sign-up button stays disabled.
		LoginActivity.hideProgress();
		Toast.makeText(getActivity(), "ERROR: " + errorMessage, Toast.LENGTH_LONG).show();
	}
}
