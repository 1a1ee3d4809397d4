package com.calterel.finance.caption;

import android.os.Looper;

import com.calterel.finance.caption.common.api.UserService;
import com.calterel.finance.caption.common.bean.LoginBean;
import com.calterel.finance.caption.common.support.AppPrefs;
import com.calterel.finance.caption.common.support.ServerAddress;
import com.finance.common.network.ApiServiceFactory;

import java.net.ServerSocket;
import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.BeforeClass;

import server.StandInServer;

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
}
