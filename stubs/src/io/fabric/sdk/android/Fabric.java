/*
 * Stand-in for io.fabric.sdk.android.Fabric (not served by any registry here). It takes the kits
 * and reports nothing anywhere.
 */
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    public static Fabric with(Context context, Kit... kits) {
        return new Fabric();
    }
}
