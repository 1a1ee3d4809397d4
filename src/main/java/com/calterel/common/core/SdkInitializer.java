package com.calterel.common.core;

import android.content.Context;

import com.calterel.common.marker.Marker;

/**
 * Sets up the common library: keeps the application context that its utilities read, and whether
 * the app runs in debug (test-server) mode.
 */
public class SdkInitializer {
    private static Context context;
    private static boolean debug;

    public static void init(Context ctx, boolean debugMode, Marker marker) {
        // Keeps the application context when there is one, so this static field does not hold an
        // Activity past its life.
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        debug = debugMode;
    }

    public static Context getContext() {
        return context;
    }

    public static boolean isDebug() {
        return debug;
    }
}
