package io.fabric.sdk.android;

import android.content.Context;

/**
 * Stand-in for Fabric, the crash reporting kit loader, which can't be had here: it keeps the kits
 * it is given and sends nothing.
 */
public class Fabric {
    private static Object[] kits = new Object[0];

    public static void with(Context context, Object... kits) {
        Fabric.kits = kits;
    }
}
