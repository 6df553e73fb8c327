package io.branch.referral;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stands in for the Branch SDK's Branch. The real SDK fetches a link's parameters from Branch's
 * servers; this one reads them from the opened link itself: its query parameters.
 */
public class Branch {
	private static final Branch instance = new Branch();

	public interface BranchReferralInitListener {
		void onInitFinished(JSONObject referringParams, BranchError error);
	}

	public static Branch getInstance(Context context) {
		return instance;
	}

	public static Branch getInstance() {
		return instance;
	}

	/** Hands the link's query parameters to the listener, or an error when it carries none. */
	public boolean initSession(BranchReferralInitListener listener, Uri data, Activity activity) {
		// The listener runs before this method returns; the Branch SDK calls it later, when its
		// request to Branch's servers completes.
		if (data == null || data.isOpaque() || data.getQueryParameterNames().isEmpty()) {
			listener.onInitFinished(null, new BranchError("The link carries no parameters: " + data));
			return false;
		}
		JSONObject params = new JSONObject();
		try {
			for (String name : data.getQueryParameterNames()) {
				params.put(name, data.getQueryParameter(name));
			}
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		listener.onInitFinished(params, null);
		return true;
	}

	/** There is no Branch identity here to forget. */
	public void logout() {
	}
}
