package com.calterel.finance.caption;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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

/** The stand-in server on a free loopback port, the app pointed at it, and waits for the main looper. */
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

    @Before
    public void pointAtServer() {
        ServerAddress.saveServerIp("http://127.0.0.1:" + port);
    }

    /** Stores what the app's login stores after a real login of this user. */
    protected static void loggedIn(String mobile, String password) {
        LoginBean data = ApiServiceFactory.getService(UserService.class)
                .login(mobile, password, "carteam").toBlocking().first().getData();
        AppPrefs.saveToken(data.token);
        AppPrefs.saveUserInfo(data.user);
        AppPrefs.putString("mobile", mobile);
    }

    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            Thread.sleep(25);
            shadowOf(getMainLooper()).idle();
        }
        assertTrue(condition.call());
    }

    /** The text of the latest toast, plain or the common library's custom one. */
    protected static String toastText() {
        shadowOf(getMainLooper()).idle();
        if (ShadowToast.getLatestToast() == null) {
            return null;
        }
        View view = ShadowToast.getLatestToast().getView();
        return view != null ? ((TextView) view.findViewById(com.finance.common.R.id.textView)).getText().toString()
                : ShadowToast.getTextOfLatestToast();
    }
}
