/*
 * Exposes a static event hook that takes a context and a page label; its body does no work.
 */
package com.nortevex.driver.camera.support;

import android.content.Context;

public class AnalyticsTracker {

    private static String eventLabel = "event_label";

    public static void trackEvent(Context context, String page) {
    }
}
