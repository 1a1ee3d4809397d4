package com.calterel.finance.caption.common.support;

import android.os.Looper;

import com.calterel.finance.caption.common.api.UserService;
import com.calterel.finance.caption.common.bean.LoginBean;
import com.finance.common.network.ApiServiceFactory;
import com.finance.common.network.HttpException;
import com.finance.common.network.ResponseCallback;
import com.finance.common.network.response.ResponseData;
import com.finance.common.ui.base.BaseActivity;
import com.finance.common.util.PrefsUtils;
import com.finance.common.util.RxUtils;

import java.net.ServerSocket;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Logs in through the app's own request path (UserService, RxUtils, ResponseCallback) against the
 * stand-in server, which ServerAddress points the app at.
 */
@RunWith(RobolectricTestRunner.class)
public class AppPrefsLoginTest {
    private static int port;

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

    /** Outcome of one login: the data on success, or the failure. */
    private final Object[] outcome = new Object[1];

    private void login(String mobile, String password) throws InterruptedException {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        RxUtils.bindActivityResponse(ApiServiceFactory.getService(UserService.class)
                .login(mobile, password, "carteam"), activity)
                .subscribe(new ResponseCallback<ResponseData<LoginBean>>(activity) {
                    @Override
                    protected void onSuccess(ResponseData<LoginBean> data) {
                        outcome[0] = data.getData();
                    }

                    @Override
                    protected void onFailure(HttpException e) {
                        outcome[0] = e;
                    }
                });
        for (int i = 0; i < 200 && outcome[0] == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void loginKeepsTokenAndUser() throws Exception {
        login("13800138000", "abc123456");
        LoginBean data = (LoginBean) outcome[0];
        assertNotNull(data.user);

        AppPrefs.saveToken(data.token);
        AppPrefs.saveUserInfo(data.user);
        assertEquals(data.token, PrefsUtils.getAuthorization());
        assertEquals(data.user.getUserId(), AppPrefs.getUserId());
        assertEquals(data.user.getCarteamId(), AppPrefs.getCarteamId());
        assertEquals(data.user.getName(), AppPrefs.getUserName());

        AppPrefs.clear();
        assertEquals("", AppPrefs.getToken());
        assertTrue(ServerAddress.getServerIp().endsWith(":" + port + "/"));
    }

    @Test
    public void wrongPasswordReachesOnFailureWithServerMessage() throws Exception {
        login("13800138000", "abc123457");
        HttpException e = (HttpException) outcome[0];
        assertEquals("密码错误", e.getErrorMsg());
    }
}
