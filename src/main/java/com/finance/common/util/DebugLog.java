/*
 * Writes debug-level messages under one tag, only while SdkInitializer reports debug mode; a null
 * message prints as "null".
 */
package com.finance.common.util;

import android.util.Log;

import com.calterel.common.core.SdkInitializer;

/**
 * Logs only in debug (test-server) mode.
 */
public class DebugLog {
    private static final String TAG = "DebugLog";

    public static void log(String message) {
        if (SdkInitializer.isDebug()) {
            Log.d(TAG, String.valueOf(message));
        }
    }
}
