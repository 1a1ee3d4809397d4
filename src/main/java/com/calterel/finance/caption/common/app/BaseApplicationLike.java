/*
 * Holds the real application startup for the Tinker host. Tinker calls onBaseContextAttached
 * first, which installs MultiDex and Bugly's Tinker support. onCreate then sets up Bugly with a
 * patch listener, runs onApplicationCreate and starts statistics. The static flag
 * ServerAddress.useTestServer is read throughout: it turns on toasts for patch events, marks the
 * device as a development device, enables the crash handler and is passed to Bugly and
 * SdkInitializer. onApplicationCreate skips all of its setup inside LeakCanary's analyzer process.
 */
package com.calterel.finance.caption.common.app;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.multidex.MultiDex;
import android.widget.Toast;

import com.finance.common.util.CrashHandler;
import com.finance.common.util.DebugLog;
import com.finance.common.util.StatisticsManager;
import com.squareup.leakcanary.LeakCanary;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.interfaces.BetaPatchListener;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.tinker.loader.app.DefaultApplicationLike;
import com.umeng.analytics.MobclickAgent;
import com.calterel.common.core.SdkInitializer;
import com.calterel.common.marker.Marker;
import com.calterel.finance.caption.common.support.DataReporter;
import com.calterel.finance.caption.common.support.ServerAddress;

import java.util.Locale;

public class BaseApplicationLike extends DefaultApplicationLike {

    public BaseApplicationLike(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag, long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent);
    }

    /**
     * 设置Bugly
     */
    private void initBugly() {

        // The listener is assigned before Bugly.init below so it is in place once Bugly starts
        // handling patches; every callback only shows a toast, and only when the test server flag
        // is set.
        Beta.betaPatchListener = new BetaPatchListener() {
            @Override
            public void onPatchReceived(String patchFile) {
                if (ServerAddress.useTestServer) {
                    Toast.makeText(getApplication(), "补丁下载地址" + patchFile, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onDownloadReceived(long savedLength, long totalLength) {
                if (ServerAddress.useTestServer) {
                    // The percentage is computed in long arithmetic before the int cast, so 512 of
                    // 2048 bytes gives 51200 / 2048 = 25; a zero total shows 0 instead of dividing
                    // by zero.
                    Toast.makeText(getApplication(), String.format(Locale.getDefault(), "%s %d%%", Beta.strNotificationDownloading,
                            (int) (totalLength == 0 ? 0 : savedLength * 100 / totalLength)), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onDownloadSuccess(String s) {
                if (ServerAddress.useTestServer) {
                    Toast.makeText(getApplication(), "补丁下载成功", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onDownloadFailure(String s) {
                if (ServerAddress.useTestServer) {
                    Toast.makeText(getApplication(), "补丁下载失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onApplySuccess(String s) {
                if (ServerAddress.useTestServer) {
                    Toast.makeText(getApplication(), "补丁应用成功", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onApplyFailure(String s) {
                if (ServerAddress.useTestServer) {
                    Toast.makeText(getApplication(), "补丁应用失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onPatchRollback() {
                if (ServerAddress.useTestServer) {
                    Toast.makeText(getApplication(), "撤回补丁", Toast.LENGTH_SHORT).show();
                }
            }
        };

        Bugly.setIsDevelopmentDevice(getApplication(), ServerAddress.useTestServer);
        // The third argument is the debug switch, tied to the same test-server flag as the
        // development-device setting above.
        Bugly.init(getApplication(), "YOUR_BUGLY_APP_ID", ServerAddress.useTestServer);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Bugly is set up before onApplicationCreate, so the patch listener exists before the
        // other SDKs, the reporter and X5 start.
        initBugly();
        onApplicationCreate(getApplication());
        // The custom crash handler is registered only when the test server is in use.
        if (ServerAddress.useTestServer) {
            CrashHandler.getInstance().init(getApplication());
        }

        StatisticsManager.init(getApplication());
    }

    private void onApplicationCreate(final Application application) {
        // LeakCanary runs heap analysis in a separate process that also creates this application;
        // returning early there keeps SDKs, the reporter and X5 from being started a second time.
        if (!LeakCanary.isInAnalyzerProcess(application)) {
            LeakCanary.install(application);
            // SdkInitializer gets the same test-server flag as Bugly, together with an empty
            // anonymous Marker.
            SdkInitializer.init(application, ServerAddress.useTestServer, new Marker() {
            });
            MobclickAgent.setScenarioType(application, MobclickAgent.EScenarioType.E_UM_NORMAL);
            // Reads the current server address and writes it back through ServerAddress, so the
            // stored value matches the one in use.
            ServerAddress.saveServerIp(ServerAddress.getServerIp());

            //数据上报
            new DataReporter().start();

            //腾讯X5_WEB_视图
            if (Build.VERSION.SDK_INT < 21) {
                // X5 is initialised only below API 21; the core callback does nothing and the view
                // callback only logs the boolean result.
                QbSdk.initX5Environment(application, new QbSdk.PreInitCallback() {
                    @Override
                    public void onCoreInitFinished() {
                    }

                    @Override
                    public void onViewInitFinished(boolean b) {
                        DebugLog.log(" onViewInitFinished is " + b);
                    }
                });
            }
        }


    }

    @TargetApi(14)
    @Override
    public void onBaseContextAttached(Context base) {
        super.onBaseContextAttached(base);
        // MultiDex is installed as early as possible, in the attach step, so classes from
        // secondary dex files can be loaded; Beta.installTinker follows, before onCreate runs.
        MultiDex.install(base);
        Beta.installTinker(this);
    }

    /**
     * Forwards to the host Application, since this delegate is not itself an Application; the API
     * 14 target matches when registerActivityLifecycleCallbacks appeared.
     */
    @TargetApi(14)
    public void registerActivityLifecycleCallback(Application.ActivityLifecycleCallbacks callback) {
        getApplication().registerActivityLifecycleCallbacks(callback);
    }
}
