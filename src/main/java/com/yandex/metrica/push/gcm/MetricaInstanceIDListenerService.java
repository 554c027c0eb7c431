/*
 * Handles Google Play services instance ID token refresh callbacks by logging the event and
 * handing this service, together with the value b.a builds from the REFRESH_TOKEN command string,
 * to b.a.
 */
package com.yandex.metrica.push.gcm;

import com.google.android.gms.iid.InstanceIDListenerService;
import com.yandex.metrica.push.impl.an;
import com.yandex.metrica.push.impl.b;

public class MetricaInstanceIDListenerService extends InstanceIDListenerService {

    public void onTokenRefresh() {
        an logger = an.c();
        logger.a("InstanceIDListenerService refresh token");
        b.a(this, b.a("com.yandex.metrica.push.command.REFRESH_TOKEN"));
    }
}
