package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

/**
 * Stands in for play-services-gcm's GcmListenerService: a Service whose callbacks the app
 * overrides. No GCM connection delivers to it here; whoever plays the system starts it with the
 * intent GCM would send (action com.google.android.c2dm.intent.RECEIVE, the sender in "from",
 * the data as the other extras; message_type "deleted_messages" for a deletion), and the
 * callback runs on the thread that starts it.
 */
public abstract class GcmListenerService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null && "com.google.android.c2dm.intent.RECEIVE".equals(intent.getAction())) {
			Bundle data = intent.getExtras() == null ? new Bundle() : new Bundle(intent.getExtras());
			String from = data.getString("from");
			data.remove("from");
			// send_event and send_error messages also land in onMessageReceived here; the library
			// sends them to onMessageSent and onSendError.
			if ("deleted_messages".equals(data.getString("message_type"))) onDeletedMessages();
			else onMessageReceived(from, data);
		}
		stopSelf(startId);
		return START_NOT_STICKY;
	}

	public void onMessageReceived(String from, Bundle data) {
	}

	public void onDeletedMessages() {
	}

	public void onMessageSent(String msgId) {
	}

	public void onSendError(String msgId, String error) {
	}
}
