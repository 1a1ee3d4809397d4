package com.calterel.finance.caption;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.calterel.finance.caption.common.api.UserService;
import com.calterel.finance.caption.common.bean.LoginBean;
import com.calterel.finance.caption.common.support.AppPrefs;
import com.calterel.finance.caption.common.support.ServerAddress;
import com.finance.common.network.ApiServiceFactory;

import java.net.ServerSocket;
import java.util.concurrent.Callable;

import server.StandInServer;

/**
 * The loan tests' session: a fresh stand-in server, the app pointed at it and a user logged in
 * as the login screen stores it.
 */
public final class LoanSession {
    private LoanSession() {
    }

    public static void login(String mobile, String password) throws Exception {
        int port;
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        StandInServer.start(port);
        ServerAddress.saveServerIp("http://127.0.0.1:" + port + "/");
        LoginBean login = ApiServiceFactory.getService(UserService.class)
                .login(mobile, password, "carteam").toBlocking().first().getData();
        AppPrefs.saveToken(login.token);
        AppPrefs.saveUserInfo(login.user);
    }

    public static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.call());
    }
}
