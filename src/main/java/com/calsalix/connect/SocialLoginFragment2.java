package com.calsalix.connect;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.github.gorbin.asne.core.listener.OnRequestSocialPersonCompleteListener;
import com.github.gorbin.asne.core.persons.SocialPerson;

/**
 * The profile step of the login: shows the person signed in with Google (0), LinkedIn (2) or
 * Facebook (4), and its button signs the user up or in (SocialLoginTask).
 */
public class SocialLoginFragment2 extends Fragment implements OnRequestSocialPersonCompleteListener {

	View rootView;
	String loginProvider;
	SocialPerson person;

	public static SocialLoginFragment2 newInstance(int requestCode, String loginProvider) {
		SocialLoginFragment2 fragment = new SocialLoginFragment2();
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
		rootView.findViewById(R.id.signup).setEnabled(false);
		LoginActivity.showProgress("Please wait");
		if (requestCode == 0) {
			// No Google sign-in service is had here: the Google account is the one the setting
			// calsalix.account names ("Name <mail@host>"), as for the other networks.
			String account = System.getProperty("calsalix.account", "");
			if (account.matches(".*<.+@.+>.*")) {
				SocialPerson google = new SocialPerson();
				google.name = account.substring(0, account.indexOf('<')).trim();
				google.email = account.substring(account.indexOf('<') + 1, account.indexOf('>')).trim();
				google.id = google.email;
				onRequestSocialPersonSuccess(0, google);
			} else {
				onError(0, null, "No Google account", null);
			}
		} else {
			SocialLoginFragment.socialNetworkManager.getSocialNetwork(requestCode).requestCurrentPerson(this);
		}
		return rootView;
	}

	@Override
	public void onRequestSocialPersonSuccess(int socialNetworkID, SocialPerson socialPerson) {
		LoginActivity.hideProgress();
		person = socialPerson;
		((TextView) rootView.findViewById(R.id.name)).setText(person.name);
		((TextView) rootView.findViewById(R.id.email)).setText(person.email);
		rootView.findViewById(R.id.signup).setEnabled(true);
	}

	@Override
	public void onError(int socialNetworkID, String requestID, String errorMessage, Object data) {
		LoginActivity.hideProgress();
		Toast.makeText(getActivity(), "ERROR: " + errorMessage, Toast.LENGTH_LONG).show();
	}
}
