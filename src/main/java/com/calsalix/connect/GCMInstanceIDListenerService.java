package com.calsalix.connect;

import com.google.android.gms.iid.InstanceIDListenerService;

/**
 * Renews the registration data when the InstanceID token changes.
 */
public class GCMInstanceIDListenerService extends InstanceIDListenerService {

    /**
     * Called if InstanceID token is updated. This call is initiated by the
     * InstanceID provider.
     */
    @Override
    public void onTokenRefresh() {
        // A fresh registrar handles each refresh; this service keeps no state between token
        // changes.
        DeviceRegistrar deviceRegistrar = new DeviceRegistrar();
        deviceRegistrar.refreshToken();
    }
}
