/*
 * Stand-in for the AppMetrica push library's command sender (not served by any registry here):
 * a(String) builds the command intent for an action, a(Context, Intent) sends it to the push
 * service of the calling app.
 */
package com.yandex.metrica.push.impl;

import android.content.Context;
import android.content.Intent;

public class b {

    public static Intent a(String action) {
        return new Intent(action);
    }

    public static void a(Context context, Intent command) {
        command.setPackage(context.getPackageName());
        context.startService(command);
    }
}
