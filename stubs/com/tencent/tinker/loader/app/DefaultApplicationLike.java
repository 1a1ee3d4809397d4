// Stand-in for Tencent Tinker's com.tencent.tinker.loader.app.DefaultApplicationLike: the
// delegate that TinkerApplication creates; it holds the real Application.
package com.tencent.tinker.loader.app;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

public class DefaultApplicationLike {

    private final Application application;

    /**
     * Only the application is kept. Tinker's own class also stores the other arguments and returns
     * them from getters.
     */
    public DefaultApplicationLike(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag,
                                  long applicationStartElapsedTime, long applicationStartMillisTime,
                                  Intent tinkerResultIntent) {
        this.application = application;
    }

    public Application getApplication() {
        return application;
    }

    public void onBaseContextAttached(Context base) {
    }

    public void onCreate() {
    }
}
