package com.calterel.finance.caption;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.calterel.finance.caption.common.api.UserService;
import com.calterel.finance.caption.common.bean.LoginBean;
import com.calterel.finance.caption.common.support.AppPrefs;
import com.calterel.finance.caption.common.support.ServerAddress;
import com.finance.common.network.ApiServiceFactory;

import java.net.ServerSocket;
import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Starts the stand-in server for a test class; logs in the way the login screen stores it. */
public abstract class StandInTest {
    protected static int port;

    @BeforeClass
    public static void startServer() throws Exception {
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        StandInServer.start(port);
    }

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    /** A fresh install pointed at the server (the prefs store outlives a test's application). */
    @Before
    public void pointAtServer() {
        AppPrefs.clear();
        ServerAddress.saveServerIp("http://127.0.0.1:" + port + "/");
    }

    protected static void login(String mobile, String password) {
        ServerAddress.saveServerIp("http://127.0.0.1:" + port + "/");
        LoginBean login = ApiServiceFactory.getService(UserService.class)
                .login(mobile, password, "carteam").toBlocking().first().getData();
        AppPrefs.saveToken(login.token);
        AppPrefs.saveUserInfo(login.user);
    }

    protected static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        waitFor(condition);
        assertTrue(condition.call());
    }

    /** The text of the latest toast, plain or the common library's custom one. */
    protected static String toastText() {
        shadowOf(Looper.getMainLooper()).idle();
        if (ShadowToast.getLatestToast() == null) {
            return null;
        }
        View view = ShadowToast.getLatestToast().getView();
        return view != null ? ((TextView) view.findViewById(com.finance.common.R.id.textView)).getText().toString()
                : ShadowToast.getTextOfLatestToast();
    }
}
