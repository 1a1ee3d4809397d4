/*
 * One Robolectric test walks the forgot-password path from the login screen. It covers the phone
 * number carried over, the fetch button's check and its 60 s countdown, the reset form's local
 * checks, the server's wrong-code reply, and a login with the new password. A second test checks
 * that one eye toggles both new-password fields. StandInServer.smsCode reads the code the server
 * issued for a number, and is null when none was issued. The 510 ms sleeps space the guarded taps
 * past their 500 ms window.
 */
package com.calterel.finance.caption.login;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;

import com.calterel.finance.caption.R;
import com.calterel.finance.caption.StandInTest;
import com.calterel.finance.caption.common.support.AppPrefs;
import com.calterel.finance.caption.login.ui.ForgetPasswordActivity_;
import com.calterel.finance.caption.login.ui.LoginActivity_;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.StandInServer;

/** Forgot password: the SMS code and its countdown, the reset form's rules, the server's answer, then login. */
@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordTest extends StandInTest {

    @Test
    public void smsCodeCountdownResetThenNewPasswordLogsIn() throws Exception {
        final LoginActivity_ login = Robolectric.setupActivity(LoginActivity_.class);
        ((EditText) login.findViewById(R.id.login_name)).setText("1380013800");
        Thread.sleep(510); // guarded taps count only 500 ms apart
        login.findViewById(R.id.tv_forget_pwd).performClick();
        // The forget screen is built from the intent the login screen started, so that intent's
        // extras reach it.
        Intent forget = shadowOf(login).getNextStartedActivity();
        final ForgetPasswordActivity_ screen = Robolectric.buildActivity(ForgetPasswordActivity_.class, forget).setup().get();
        EditText phone = screen.findViewById(R.id.tv_forget_pwd_phone);
        EditText code = screen.findViewById(R.id.tv_forget_pwd_code);
        EditText password = screen.findViewById(R.id.v_forget_pwd_new).findViewById(R.id.login_password);
        EditText confirm = screen.findViewById(R.id.v_forget_pwd_new_confirm).findViewById(R.id.login_password);
        final Button fetch = screen.findViewById(R.id.btn_forget_pwd_fetch_code);
        Button submit = screen.findViewById(R.id.btn_forget_pwd_set_pwd);
        assertEquals("1380013800", phone.getText().toString());

        Thread.sleep(510);
        fetch.performClick();
        // A 10-digit number is rejected locally with a toast, and the server never issues a code
        // for it.
        assertEquals(screen.getString(R.string.phone_number_is_not_correct), toastText());
        assertNull(StandInServer.smsCode("1380013800"));

        phone.setText("13800138000");
        Thread.sleep(510);
        fetch.performClick();
        // The label becomes a seconds count only once the request succeeds, so the test waits for
        // the trailing s.
        waitUntil(() -> fetch.getText().toString().endsWith("s"));
        assertFalse(fetch.isEnabled());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        // One second in, the label reads 59s, so the count starts at 60. Another 59 s brings it to
        // 0, which re-enables the button with the refetch text.
        assertEquals("59s", fetch.getText().toString());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertTrue(fetch.isEnabled());
        assertEquals(screen.getString(R.string.forget_pwd_refetch_code), fetch.getText().toString());
        // The code the server actually sent is kept for the final, successful submit.
        String sms = StandInServer.smsCode("13800138000");

        code.setText("000000");
        password.setText("newpass1");
        // The submit button stays disabled until the confirm field is also filled.
        assertFalse(submit.isEnabled());
        confirm.setText("newpass2");
        Thread.sleep(510);
        submit.performClick();
        // Passwords that differ are refused locally before any request is made.
        assertEquals(screen.getString(R.string.input_confirm_password), toastText());

        confirm.setText("newpass1");
        Thread.sleep(510);
        submit.performClick();
        // The wrong code does reach the server, whose message is shown as a toast, and the screen
        // stays open.
        waitUntil(() -> "验证码错误或已失效".equals(toastText()));
        assertFalse(screen.isFinishing());

        code.setText(sms);
        Thread.sleep(510);
        submit.performClick();
        // With the right code the reset succeeds and the screen closes itself.
        waitUntil(screen::isFinishing);

        ((EditText) login.findViewById(R.id.login_name)).setText("13800138000");
        ((EditText) login.findViewById(R.id.login_password)).setText("newpass1");
        Thread.sleep(510);
        login.findViewById(R.id.btn_login).performClick();
        waitUntil(login::isFinishing);
        // Logging in with the new password stores a non-empty token.
        assertFalse(AppPrefs.getToken().isEmpty());
    }

    @Test
    public void eyeShowsBothNewPasswordsAsText() throws Exception {
        ForgetPasswordActivity_ screen = Robolectric.setupActivity(ForgetPasswordActivity_.class);
        EditText password = screen.findViewById(R.id.v_forget_pwd_new).findViewById(R.id.login_password);
        EditText confirm = screen.findViewById(R.id.v_forget_pwd_new_confirm).findViewById(R.id.login_password);
        Thread.sleep(510); // guarded taps count only 500 ms apart
        // Tapping the eye of the first field alone switches both fields to visible text.
        screen.findViewById(R.id.v_forget_pwd_new).findViewById(R.id.login_pwd_show).performClick();
        int visible = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD;
        assertEquals(visible, password.getInputType());
        assertEquals(visible, confirm.getInputType());
    }
}
