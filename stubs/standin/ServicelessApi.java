/*
 * Builds a basement Api from a name and a supplier of connection results: each connect asks the
 * supplier afresh on the client's looper, marks the client connected only on success, and answers
 * basement's remote-service request with onConnected and no bundle.
 */
package standin;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.zzf;
import com.google.android.gms.common.internal.zzp;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.Set;
import java.util.function.Supplier;

/**
 * Not a library class: what the Places and Google+ stand-ins share, a real basement 8.4.0 Api whose client has no
 * service to bind (basement itself still asks whether the Google Play services app is installed: under Robolectric
 * the tests' ShadowGooglePlayServicesUtil says yes).
 */
public final class ServicelessApi {
	private ServicelessApi() {
	}

	/** An Api whose client's connection ends with the result the stand-in gives at each connect. */
	public static Api<Api.ApiOptions.NoOptions> create(String name, final Supplier<ConnectionResult> connection) {
		return new Api<>(name, new Api.zza<Client, Api.ApiOptions.NoOptions>() {
			@Override
			public Client zza(Context context, Looper looper, zzf settings, Api.ApiOptions.NoOptions options,
					GoogleApiClient.ConnectionCallbacks callbacks, GoogleApiClient.OnConnectionFailedListener failedListener) {
				return new Client(looper, callbacks, connection);
			}
		}, new Api.zzc<Client>());
	}

	/**
	 * The basement client. There is no service to bind: it reports the binding (zza with the progress callbacks) with
	 * the stand-in's result and, once basement has all its clients bound, the remote service (zza with the account
	 * accessor, which a real client answers with onConnected) as done, on the GoogleApiClient's looper where basement
	 * wants them.
	 */
	static final class Client implements Api.zzb {
		private final Handler handler;
		private final GoogleApiClient.ConnectionCallbacks callbacks;
		private final Supplier<ConnectionResult> connection;
		private boolean connected;

		Client(Looper looper, GoogleApiClient.ConnectionCallbacks callbacks, Supplier<ConnectionResult> connection) {
			this.handler = new Handler(looper);
			this.callbacks = callbacks;
			this.connection = connection;
		}

		public void zza(final GoogleApiClient.zza connectionCallbacks) {
			handler.post(() -> {
				ConnectionResult result = connection.get();
				connected = result.isSuccess();
				connectionCallbacks.zza(result);
			});
		}

		public void disconnect() {
			connected = false;
		}

		public boolean isConnected() {
			return connected;
		}

		public void zza(zzp accountAccessor, Set<Scope> scopes) {
			handler.post(() -> callbacks.onConnected(null));
		}

		public boolean zzmE() {
			return false;
		}

		public boolean zznb() {
			return false;
		}

		public Intent zznc() {
			return null;
		}

		public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
		}

		public IBinder zzoT() {
			return null;
		}
	}
}
