package com.github.gorbin.asne.core.listener;

import com.github.gorbin.asne.core.listener.base.SocialNetworkListener;
import com.github.gorbin.asne.core.persons.SocialPerson;

/** Stands in for ASNE's OnRequestSocialPersonCompleteListener. */
public interface OnRequestSocialPersonCompleteListener extends SocialNetworkListener {
	void onRequestSocialPersonSuccess(int socialNetworkID, SocialPerson socialPerson);
}
