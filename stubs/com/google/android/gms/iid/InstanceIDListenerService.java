package com.google.android.gms.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stands in for play-services-iid's InstanceIDListenerService: a Service whose onTokenRefresh the
 * app overrides. Nothing refreshes tokens here; a test can call it itself.
 */
public class InstanceIDListenerService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	public void onTokenRefresh() {
	}
}
