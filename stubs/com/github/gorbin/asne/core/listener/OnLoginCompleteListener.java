package com.github.gorbin.asne.core.listener;

import com.github.gorbin.asne.core.listener.base.SocialNetworkListener;

/** Stands in for ASNE's OnLoginCompleteListener. */
public interface OnLoginCompleteListener extends SocialNetworkListener {
	void onLoginSuccess(int socialNetworkID);
}
