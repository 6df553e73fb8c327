package com.github.gorbin.asne.core;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for ASNE's SocialNetworkManager: a headless fragment holding the networks; once it is
 * created they count as initialized and the listener hears so.
 */
public class SocialNetworkManager extends Fragment {
	private final List<SocialNetwork> networks = new ArrayList<>();
	private OnInitializationCompleteListener initListener;
	private boolean initialized;

	public interface OnInitializationCompleteListener {
		void onSocialNetworkManagerInitialized();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initialized = true;
		if (initListener != null) {
			initListener.onSocialNetworkManagerInitialized();
		}
	}

	public void addSocialNetwork(SocialNetwork network) {
		networks.add(network);
	}

	/**
	 * An unknown id gives null in this stub, unlike ASNE, where getSocialNetwork throws a
	 * SocialNetworkException.
	 */
	public SocialNetwork getSocialNetwork(int id) {
		for (SocialNetwork network : networks) {
			if (network.getID() == id) {
				return network;
			}
		}
		return null;
	}

	public List<SocialNetwork> getInitializedSocialNetworks() {
		return initialized ? new ArrayList<>(networks) : new ArrayList<SocialNetwork>();
	}

	public void setOnInitializationCompleteListener(OnInitializationCompleteListener listener) {
		initListener = listener;
	}
}
