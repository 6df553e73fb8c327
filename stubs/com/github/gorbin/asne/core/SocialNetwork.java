package com.github.gorbin.asne.core;

import android.os.Handler;
import android.os.Looper;

import com.github.gorbin.asne.core.listener.OnLoginCompleteListener;
import com.github.gorbin.asne.core.listener.OnRequestSocialPersonCompleteListener;
import com.github.gorbin.asne.core.persons.SocialPerson;

import standin.SignInAccount;

/**
 * Stands in for ASNE's SocialNetwork. There is no sign-in service here: a login completes for the
 * account the system property calsalix.account names (SignInAccount), and fails when it is unset or
 * not in that form. Results reach the listeners on the main looper, as the real network's would.
 */
public abstract class SocialNetwork {
	public static final String REQUEST_LOGIN = "SocialNetwork.REQUEST_LOGIN";
	public static final String REQUEST_GET_CURRENT_PERSON = "SocialNetwork.REQUEST_GET_CURRENT_PERSON";

	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnLoginCompleteListener loginListener;
	private SocialPerson person;

	public abstract int getID();

	public boolean isConnected() {
		return person != null;
	}

	public void setOnLoginCompleteListener(OnLoginCompleteListener listener) {
		loginListener = listener;
	}

	public void requestLogin() {
		final SignInAccount account = SignInAccount.current();
		handler.post(new Runnable() {
			public void run() {
				if (account == null) {
					loginListener.onError(getID(), REQUEST_LOGIN, SignInAccount.MISSING, null);
					return;
				}
				person = new SocialPerson();
				person.name = account.name;
				person.email = account.mail;
				person.id = account.id;
				loginListener.onLoginSuccess(getID());
			}
		});
	}

	public void requestCurrentPerson(final OnRequestSocialPersonCompleteListener listener) {
		handler.post(new Runnable() {
			public void run() {
				if (person == null) {
					listener.onError(getID(), REQUEST_GET_CURRENT_PERSON, "Not logged in", null);
				} else {
					listener.onRequestSocialPersonSuccess(getID(), person);
				}
			}
		});
	}
}
