package com.google.android.gms.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stands in for play-services-iid's InstanceIDListenerService: a Service whose onTokenRefresh the
 * app overrides. Nothing refreshes tokens here; whoever plays the system starts it with the
 * action com.google.android.gms.iid.InstanceID, which calls onTokenRefresh.
 */
public class InstanceIDListenerService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null && "com.google.android.gms.iid.InstanceID".equals(intent.getAction())) onTokenRefresh();
		stopSelf(startId);
		return START_NOT_STICKY;
	}

	public void onTokenRefresh() {
	}
}
