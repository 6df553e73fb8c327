package com.github.gorbin.asne.core.listener.base;

/** Stands in for ASNE's SocialNetworkListener: the error callback every request listener has. */
public interface SocialNetworkListener {
	void onError(int socialNetworkID, String requestID, String errorMessage, Object data);
}
