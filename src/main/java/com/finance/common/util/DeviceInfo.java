package com.finance.common.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Facts about the installed app.
 */
public class DeviceInfo {

    /**
     * The app's versionName, e.g. "1.0.0"; "" when it cannot be read.
     */
    public static String getVersionName() {
        Context context = ContextHolder.getContext();
        try {
            // versionName can be null when the manifest does not declare one.
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
