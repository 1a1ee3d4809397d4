/*
 * Robolectric tests of the login screen as a user meets it: the local checks in their order, the
 * server's wrong-password message, the eye toggle, login through the keyboard's done action, and
 * what is saved afterwards. The second test opens the hidden developer dialog with fast taps and
 * changes the server address that the next login uses. Taps are spaced by 510 ms sleeps because
 * guarded taps count only 500 ms apart. toastText and waitUntil come from StandInTest.
 */
package com.calterel.finance.caption.login;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.InputType;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.calterel.finance.caption.R;
import com.calterel.finance.caption.StandInTest;
import com.calterel.finance.caption.common.support.AppPrefs;
import com.calterel.finance.caption.common.support.DeveloperModeDialog;
import com.calterel.finance.caption.common.support.ServerAddress;
import com.calterel.finance.caption.home.ui.HomePageActivity_;
import com.calterel.finance.caption.login.ui.LoginActivity_;
import com.finance.common.util.PrefsUtils;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The login screen, shown as a user sees it: its input rules, the server's answer, the developer dialog. */
@RunWith(RobolectricTestRunner.class)
public class LoginScreenTest extends StandInTest {

    @Test
    public void rulesThenServerMessageThenDoneLogsIn() throws Exception {
        final LoginActivity_ login = Robolectric.setupActivity(LoginActivity_.class);
        EditText phone = login.findViewById(R.id.login_name);
        EditText password = login.findViewById(R.id.login_password);

        // A number that starts with 2 fails the phone check before the password is looked at.
        phone.setText("2380013800");
        password.setText("abc123456");
        Thread.sleep(510); // guarded taps count only 500 ms apart
        login.findViewById(R.id.btn_login).performClick();
        assertEquals(login.getString(R.string.phone_number_is_not_correct), toastText());

        phone.setText("13800138000");
        // " abc1 " is six characters long, yet it is refused as too short, so the surrounding
        // spaces do not count towards the six.
        password.setText(" abc1 ");
        Thread.sleep(510);
        login.findViewById(R.id.btn_login).performClick();
        assertEquals(login.getString(R.string.password_cannot_less_6_bit), toastText());

        password.setText("abc123457");
        Thread.sleep(510);
        login.findViewById(R.id.btn_login).performClick();
        // A wrong password passes the local checks. The server's message shows as a toast, the
        // screen stays open and no token is saved.
        waitUntil(() -> "密码错误".equals(toastText()));
        assertFalse(login.isFinishing());
        assertEquals("", AppPrefs.getToken());

        // The eye shows the password, a second tap hides it again.
        int hidden = password.getInputType();
        Thread.sleep(510);
        login.findViewById(R.id.login_pwd_show).performClick();
        assertNotEquals(hidden, password.getInputType());
        // The shown password uses the plain text class. A second tap restores the exact original
        // input type, not merely some hidden type.
        assertEquals(InputType.TYPE_CLASS_TEXT, password.getInputType() & InputType.TYPE_MASK_CLASS);
        Thread.sleep(510);
        login.findViewById(R.id.login_pwd_show).performClick();
        assertEquals(hidden, password.getInputType());

        password.setText("abc123456");
        // The keyboard's done action submits the form without the login button.
        password.onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitUntil(login::isFinishing);
        assertEquals(HomePageActivity_.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertFalse(AppPrefs.getToken().isEmpty());
        assertEquals("张建国", AppPrefs.getUserName());
        // On success the user's name and the mobile number, under the mobile key, are saved in
        // AppPrefs.
        assertEquals("13800138000", AppPrefs.getString("mobile", ""));
    }

    @Test
    public void twentyTapsWithinFiveSecondsSetTheServerTheNextLoginUses() throws Exception {
        // The current address is kept so that it can be typed back into the dialog later.
        String server = ServerAddress.getServerIp();
        PrefsUtils.clear(); // a fresh install: no address saved
        final LoginActivity_ login = Robolectric.setupActivity(LoginActivity_.class);
        // The taps are counted by uptime, which a device has well past 5 s.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Twenty taps 300 ms apart span 19 × 300 = 5700 ms, which exceeds 5 s, so no dialog opens.
        for (int i = 0; i < 20; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
            login.findViewById(R.id.ll_developer).performClick();
        }
        assertNull(ShadowDialog.getLatestDialog());
        // Twenty taps 200 ms apart span 19 × 200 = 3800 ms, which is within 5 s, so the dialog
        // opens.
        for (int i = 0; i < 20; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
            login.findViewById(R.id.ll_developer).performClick();
        }
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        EditText address = dialog.findViewById(R.id.server_ip_input);
        // With the prefs cleared, the field holds the default address.
        assertEquals("http://127.0.0.1:8080/", address.getText().toString()); // the README's stand-in server
        address.setText(""); // refused, the address stays
        // An empty address is refused with a toast, and the saved address stays the default.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(login.getString(R.string.server_address_invalid), toastText());
        assertEquals("http://127.0.0.1:8080/", ServerAddress.getServerIp());

        // The dialog is shown directly for the second attempt, without another round of taps.
        DeveloperModeDialog.show(login);
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        address = dialog.findViewById(R.id.server_ip_input);
        // The address is typed without its final slash; saving adds the slash back, so the stored
        // value equals the kept one.
        address.setText(server.substring(0, server.length() - 1)); // the slash Retrofit needs is added
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(server, ServerAddress.getServerIp());

        ((EditText) login.findViewById(R.id.login_name)).setText("13900139000");
        ((EditText) login.findViewById(R.id.login_password)).setText("qwe789012");
        Thread.sleep(510);
        login.findViewById(R.id.btn_login).performClick();
        waitUntil(login::isFinishing);
        // The second account's name after login shows that the request went to the newly saved
        // server.
        assertEquals("李卫东", AppPrefs.getUserName());
    }
}
