/*
 * Stand-in for the AppMetrica push library's entry point (not served by any registry here). There
 * is no push server to register with, so init does nothing.
 */
package com.yandex.metrica.push;

import android.content.Context;

public final class YandexMetricaPush {

    private YandexMetricaPush() {
    }

    public static void init(Context applicationContext) {
    }
}
