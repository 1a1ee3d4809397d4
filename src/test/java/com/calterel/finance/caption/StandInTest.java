package com.calterel.finance.caption;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.calterel.finance.caption.common.api.UserService;
import com.calterel.finance.caption.common.bean.LoginBean;
import com.calterel.finance.caption.common.support.AppPrefs;
import com.calterel.finance.caption.common.support.ServerAddress;
import com.calterel.finance.caption.home.helper.FragmentSwitcher;
import com.calterel.finance.caption.home.ui.HomePageActivity;
import com.finance.common.network.ApiServiceFactory;
import com.finance.common.util.PrefsUtils;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowToast;

import rx.schedulers.Schedulers;

import server.StandInServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Starts the stand-in server for each test; logs in the way the login screen stores it. */
public abstract class StandInTest {
    /**
     * Static so the static helpers and any server restart in a test use this test's port.
     */
    protected static int port;

    /** A fresh install pointed at a fresh server (the prefs store outlives a test's application). */
    @Before
    public void startServer() throws Exception {
        // Each earlier test's application left its DataReporter rounds pending on RxJava's
        // schedulers; dropping the schedulers ends them, so only this test's code reports.
        Schedulers.reset();
        // Port 0 lets the system choose a free port. The socket is closed so the server can bind
        // that port.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        StandInServer.start(port);
        // Cleared before the address is saved, because a full clear would remove the address too.
        PrefsUtils.clear(); // all of it: AppPrefs.clear() is logout, which keeps some keys
        ServerAddress.saveServerIp("http://127.0.0.1:" + port + "/");
    }

    @After
    public void stopServer() {
        StandInServer.stop();
    }

    protected static void login(String mobile, String password) {
        // Saved again in case the test pointed the app at another address.
        ServerAddress.saveServerIp("http://127.0.0.1:" + port + "/");
        LoginBean login = ApiServiceFactory.getService(UserService.class)
                .login(mobile, password, "carteam").toBlocking().first().getData();
        AppPrefs.saveToken(login.token);
        AppPrefs.saveUserInfo(login.user);
    }

    protected static void waitFor(Callable<Boolean> done) throws Exception {
        // Up to 200 rounds of 25 ms, about 5 s. The condition is checked before each sleep. A
        // timeout returns quietly.
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        waitFor(condition);
        // waitFor never fails by itself, so this asserts the condition at the end.
        assertTrue(condition.call());
    }

    /** The fragment the home page shows for a tab. */
    protected static Fragment homeTab(HomePageActivity home, int index) throws Exception {
        // Reads the private field tabManager by name, so renaming it breaks this helper.
        Field tabs = HomePageActivity.class.getDeclaredField("tabManager");
        tabs.setAccessible(true);
        return ((FragmentSwitcher) tabs.get(home)).getFragment(index);
    }

    /** The text of the latest toast, plain or the common library's custom one. */
    protected static String toastText() {
        // Runs pending main-looper work so that a toast posted there has been shown.
        shadowOf(Looper.getMainLooper()).idle();
        if (ShadowToast.getLatestToast() == null) {
            return null;
        }
        View view = ShadowToast.getLatestToast().getView();
        // A toast with its own view keeps its text in that view's textView. A plain toast only has
        // text.
        return view != null ? ((TextView) view.findViewById(com.finance.common.R.id.textView)).getText().toString()
                : ShadowToast.getTextOfLatestToast();
    }
}
