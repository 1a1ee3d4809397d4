// Stand-in for Tencent Tinker's com.tencent.tinker.loader.app.TinkerApplication: no patches are
// loaded here; it only creates the named ApplicationLike and forwards the lifecycle calls to it.
package com.tencent.tinker.loader.app;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

public abstract class TinkerApplication extends Application {

    private final int tinkerFlags;
    private final String delegateClassName;
    private final boolean tinkerLoadVerifyFlag;
    private final long startElapsedTime = SystemClock.elapsedRealtime();
    private final long startMillisTime = System.currentTimeMillis();
    private DefaultApplicationLike applicationLike;

    /**
     * loaderClassName is ignored: unlike Tinker, which runs that loader in attachBaseContext, this
     * stub loads no patch.
     */
    protected TinkerApplication(int tinkerFlags, String delegateClassName, String loaderClassName,
                                boolean tinkerLoadVerifyFlag) {
        this.tinkerFlags = tinkerFlags;
        this.delegateClassName = delegateClassName;
        this.tinkerLoadVerifyFlag = tinkerLoadVerifyFlag;
    }

    /** Builds the delegate through the constructor every ApplicationLike declares. */
    private DefaultApplicationLike delegate() {
        if (applicationLike == null) {
            try {
                Class<?> type = Class.forName(delegateClassName, false, TinkerApplication.class.getClassLoader());
                // Gets an empty Intent where Tinker passes the loader's result intent.
                applicationLike = (DefaultApplicationLike) type.getConstructor(Application.class, int.class,
                        boolean.class, long.class, long.class, Intent.class).newInstance(this, tinkerFlags,
                        tinkerLoadVerifyFlag, startElapsedTime, startMillisTime, new Intent());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot create application like " + delegateClassName, e);
            }
        }
        return applicationLike;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        delegate().onBaseContextAttached(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        delegate().onCreate();
    }
}
