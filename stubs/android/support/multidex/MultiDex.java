// Stand-in for the Android support library's android.support.multidex.MultiDex. On this runtime all
// classes load from one class path, so there are no secondary dex files to install.
package android.support.multidex;

import android.content.Context;

public final class MultiDex {
    private MultiDex() {
    }

    public static void install(Context context) {
    }
}
