// Stand-in for Tencent Bugly's com.tencent.bugly.Bugly: nothing is reported anywhere; init and
// setIsDevelopmentDevice only keep the values they are given.
package com.tencent.bugly;

import android.content.Context;

public class Bugly {

    public static Context applicationContext;
    public static String appId;
    public static boolean isDebug;
    public static boolean isDevelopmentDevice;

    public static void init(Context context, String appId, boolean isDebug) {
        // Installs no crash handler, unlike Bugly.
        applicationContext = context.getApplicationContext();
        Bugly.appId = appId;
        Bugly.isDebug = isDebug;
    }

    public static void setIsDevelopmentDevice(Context context, boolean isDevelopmentDevice) {
        Bugly.isDevelopmentDevice = isDevelopmentDevice;
    }
}
