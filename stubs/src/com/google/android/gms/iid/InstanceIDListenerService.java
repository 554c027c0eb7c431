/*
 * Stand-in for play-services-iid's InstanceIDListenerService (not served by any registry here):
 * a plain Service whose token-refresh callback subclasses override.
 */
package com.google.android.gms.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class InstanceIDListenerService extends Service {

    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
