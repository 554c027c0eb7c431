/*
 * Stand-in for the AppMetrica push library's internal logger (not served by any registry here):
 * c() gives the shared logger, a(String) writes a line to the Android log.
 */
package com.yandex.metrica.push.impl;

import android.util.Log;

public class an {

    private static final an INSTANCE = new an();

    public static an c() {
        return INSTANCE;
    }

    public void a(String message) {
        Log.i("AppMetricaPush", message);
    }
}
