/*
 * One long test walks the Me tab (index 4) from the user's name through the user info screen and
 * the FAQ link to logout. It first starts a DataReporter and waits until AppPrefs holds a FAQ URL,
 * then waits for the home screen's update dialog before switching tabs. A name written to
 * preferences while the tab is hidden is what the tab shows when it is selected again, until the
 * user info screen's result brings back the server's name. After the logout is confirmed the test
 * checks which screens finish, which preferences are cleared or kept, and that the login screen
 * opens with the phone number filled in.
 */
package com.calterel.finance.caption.truckmanager.ui;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.calterel.finance.caption.R;
import com.calterel.finance.caption.StandInTest;
import com.calterel.finance.caption.common.support.AppPrefs;
import com.calterel.finance.caption.common.support.DataReporter;
import com.calterel.finance.caption.common.support.ServerAddress;
import com.calterel.finance.caption.home.ui.HomePageActivity_;
import com.calterel.finance.caption.login.ui.LoginActivity_;
import com.calterel.finance.caption.user.ui.UserInfoActivity_;
import com.finance.common.ui.activity.WebViewActivity;

import java.net.URL;
import java.util.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The Me tab: the user's name, the user info screen, the FAQ page and logout. */
@RunWith(RobolectricTestRunner.class)
public class MeTabTest extends StandInTest {

    @Test
    public void nameUserInfoFaqAndLogout() throws Exception {
        login("13900139000", "qwe789012");
        new DataReporter().start();
        // The FAQ row opens a page whose URL is read later from the started intent, so that URL
        // must be in AppPrefs before the home screen is built.
        waitUntil(() -> !AppPrefs.getFaqUrl().isEmpty());

        final HomePageActivity_ home = Robolectric.setupActivity(HomePageActivity_.class);
        // The loan tab's requests (user, credit, update check) have landed once the update dialog shows.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // Index 4 is the Me tab; index 3 is used only to move away from it and back.
        home.selectTab(4);
        shadowOf(getMainLooper()).idle();
        final TextView name = home.findViewById(R.id.truck_name);
        assertEquals("李卫东", name.getText().toString());
        // A name kept from before shows until the user info screen brings the server's.
        home.selectTab(3);
        shadowOf(getMainLooper()).idle();
        // Written while another tab is selected, so selecting the Me tab again is what reads this
        // value.
        AppPrefs.putString("user_name", "李某");
        home.selectTab(4);
        shadowOf(getMainLooper()).idle();
        // The tab shows the stored value as it stands, not the server's name.
        assertEquals("李某", name.getText().toString());

        home.findViewById(R.id.truck_manager_user).performClick();
        // Robolectric records started activities instead of launching them, so the intent is taken
        // from the shadow and the screen is built from it by hand.
        Intent forInfo = shadowOf(home).getNextStartedActivity();
        ActivityController<UserInfoActivity_> info = Robolectric.buildActivity(UserInfoActivity_.class, forInfo).setup();
        final TextView infoName = info.get().findViewById(R.id.name_tv);
        // The info screen fills the name after its request answers, hence the wait rather than an
        // immediate assertion.
        waitUntil(() -> "李卫东".equals(infoName.getText().toString()));
        // The stored phone number is shown with its first three and last three digits, the middle
        // five replaced by asterisks.
        assertEquals("139*****000", ((TextView) info.get().findViewById(R.id.phone_tv)).getText().toString());
        info.get().finish();
        // receiveResult passes the info screen's result code, with no data intent, to the home
        // screen's onActivityResult; that is what puts the server's name back on the tab.
        shadowOf(home).receiveResult(forInfo, shadowOf(info.get()).getResultCode(), null);
        assertEquals("李卫东", name.getText().toString());
        // Drives the info screen through the rest of its lifecycle so it does not stay alive
        // beside the home screen.
        info.pause().stop().destroy();

        home.findViewById(R.id.common_problem).performClick();
        Intent faq = shadowOf(home).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), faq.getComponent().getClassName());
        // Fetches the FAQ page from its URL; the "\A" delimiter matches only at the start of the
        // input, so next() returns the whole stream as one string.
        String page = new Scanner(new URL(faq.getStringExtra("url")).openStream(), "UTF-8").useDelimiter("\\A").next();
        assertTrue(page.contains("常见问题"));
        // This screen is built only so that the logout can be shown to finish it as well.
        Activity web = Robolectric.buildActivity(WebViewActivity.class, faq).setup().get();

        // Read before logout, so the assertion after it can show the server address survives.
        String server = ServerAddress.getServerIp();
        AppPrefs.putString("mobile", "13900139000"); // as the login screen and the guide leave them
        // The value that isFirstLaunch must still report as false after logout.
        AppPrefs.putBoolean("is_first_app", false);
        home.findViewById(R.id.login_out).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Logout waits for this confirmation; the button id comes from the common library's dialog
        // layout.
        confirm.findViewById(com.finance.common.R.id.btn_dialog_confirm).performClick();
        // Logout completes asynchronously, so the test waits for the home screen to start
        // finishing.
        waitUntil(home::isFinishing);
        assertTrue(web.isFinishing());
        // Token and user name are both cleared to empty strings.
        assertEquals("", AppPrefs.getToken());
        assertEquals("", AppPrefs.getUserName());
        assertEquals(server, ServerAddress.getServerIp());
        assertFalse(AppPrefs.isFirstLaunch()); // the next launcher start skips the guide
        // After logout, the next started activity is the login screen.
        Intent toLogin = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginActivity_.class.getName(), toLogin.getComponent().getClassName());
        Activity login = Robolectric.buildActivity(LoginActivity_.class, toLogin).setup().get();
        // The login field holds the mobile number stored before logout.
        assertEquals("13900139000", ((TextView) login.findViewById(R.id.login_name)).getText().toString());
    }
}
