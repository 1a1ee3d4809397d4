package com.calterel.finance.caption;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;

import com.calterel.finance.caption.common.api.UserService;
import com.calterel.finance.caption.common.bean.LoginBean;
import com.calterel.finance.caption.common.support.AppPrefs;
import com.calterel.finance.caption.common.support.ServerAddress;
import com.calterel.finance.caption.home.helper.FragmentSwitcher;
import com.calterel.finance.caption.home.ui.HomePageActivity;
import com.finance.common.network.ApiServiceFactory;

import java.lang.reflect.Field;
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

    /**
     * Stops the server and forgets the login: the app's preferences outlive a test's application.
     */
    public static void end() {
        StandInServer.stop();
        AppPrefs.clear();
    }

    /** The fragment the home page shows for a tab. */
    public static Fragment homeTab(HomePageActivity home, int index) throws Exception {
        Field tabs = HomePageActivity.class.getDeclaredField("tabManager");
        tabs.setAccessible(true);
        return ((FragmentSwitcher) tabs.get(home)).getFragment(index);
    }

    public static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.call());
    }
}
